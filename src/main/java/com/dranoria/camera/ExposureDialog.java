/*
 * A popup dialog that drives the camera's exposure compensation from a seek bar. The constructor
 * stores the camera and sets the layout. onCreate binds the seek bar through the annotation
 * binder, registers the dialog as its listener and maps the compensation range onto the bar. Each
 * progress change then writes the minimum plus the progress back into the camera parameters.
 */
package com.dranoria.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.SeekBar;

import com.dranoria.PopupDialog;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.dranoria.R;

public class ExposureDialog extends PopupDialog implements SeekBar.OnSeekBarChangeListener {

    private final Camera camera;

    @Bind(ExposureIds.SeekBar.class)
    SeekBar seekBar;

    public ExposureDialog(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        setContentView(R.layout.exposure);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Binder.bind(this);

        seekBar.setOnSeekBarChangeListener(this);

        final Camera.Parameters parameters = camera.getParameters();
        // The bar starts at 0, so the range is shifted by the minimum: for min -3 and max 3 the
        // bar gets max 6, and compensation 0 shows as progress 3.
        seekBar.setMax(parameters.getMaxExposureCompensation() - parameters.getMinExposureCompensation());
        seekBar.setProgress(parameters.getExposureCompensation() - parameters.getMinExposureCompensation());

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final Camera.Parameters parameters = camera.getParameters();
        parameters.setExposureCompensation(parameters.getMinExposureCompensation() + progress);
        camera.setParameters(parameters);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private interface ExposureIds {

        public final class SeekBar extends IdBinding {
            {
                id(R.id.seek_bar);
            }
        }

    }
}
