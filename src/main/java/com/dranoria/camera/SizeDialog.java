/*
 * A popup dialog for picking the camera's picture size with a seek bar. onCreate binds the views,
 * reads the supported sizes into the sizes field and moves the bar to the entry matching the
 * current size. Each later progress change shows the chosen size and hands it to the SizeListener;
 * the dialog itself never writes the size to the camera.
 */
package com.dranoria.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranoria.PopupDialog;
import com.lanlenex.bind.Bind;
import com.lanlenex.bind.Binder;
import com.lanlenex.bind.IdBinding;
import com.lanlenex.dranoria.R;
import com.lanlenex.util.FormatUtils;

import java.util.List;

public class SizeDialog extends PopupDialog implements SeekBar.OnSeekBarChangeListener {

    private List<Camera.Size> sizes;
    private final Camera camera;
    private SizeListener listener;

    @Bind(SizeIds.Text.class)
    TextView sizeText;

    @Bind(SizeIds.SeekBar.class)
    SeekBar seekBar;

    public SizeDialog(Context context, Camera camera, SizeListener listener) {
        super(context);
        this.camera = camera;
        this.listener = listener;
        setContentView(R.layout.camera_size);
    }

    private void showSize(Camera.Size size) {
        // Shows width x height and the pixel count in units of 1024*1024 with one decimal: 1920 x
        // 1080 gives 2073600 / 1048576, about 2.0M.
        sizeText.setText(size.width + " x " + size.height + ", "
                + FormatUtils.formatNumber((float) size.width * size.height / 1024f / 1024f, 1, 1) + "M");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Binder.bind(this);

        seekBar.setOnSeekBarChangeListener(this);

        final Camera.Parameters parameters = camera.getParameters();
        sizes = parameters.getSupportedPictureSizes();

        final Camera.Size currentSize = parameters.getPictureSize();
        // Progress is an index into sizes, so the maximum is the last index.
        seekBar.setMax(sizes.size() - 1);
        int index = 0;
        for (Camera.Size size : sizes) {
            // If no supported size matches, the bar keeps its default progress and no size text is
            // set.
            if (currentSize.width == size.width && currentSize.height == size.height) {
                seekBar.setProgress(index);
                showSize(size);
                break;
            }
            index++;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // sizes is filled only in onCreate; setMax keeps progress within 0 to size-1.
        final Camera.Size size = sizes.get(progress);
        showSize(size);
        listener.onSizeSelected(size);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private interface SizeIds {

        public class Text extends IdBinding {
            {
                id(R.id.text);
            }
        }

        public class SeekBar extends IdBinding {
            {
                id(R.id.seek_bar);
            }
        }

    }
}
