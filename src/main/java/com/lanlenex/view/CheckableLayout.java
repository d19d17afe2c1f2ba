/*
 * A ConstraintLayout that implements Checkable by switching the background of its child with the
 * indicator id between a selected and an unselected drawable. The indicator is set to unselected
 * once inflation finishes, which matches the initial false state. After that, it is redrawn only
 * when the checked state actually changes.
 */
package com.lanlenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dranoria.GpsResources;

public final class CheckableLayout extends ConstraintLayout implements Checkable {

    private boolean checked;

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateIndicator(boolean checked) {
        // The inflated layout must contain a view with this id, because the result is used without
        // a null check.
        final View indicator = findViewById(GpsResources.Id.indicator);
        if (checked) {
            indicator.setBackgroundResource(GpsResources.Drawable2.selected);
        }
        else {
            indicator.setBackgroundResource(GpsResources.Drawable2.unselected);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onFinishInflate() {
        updateIndicator(false);
        super.onFinishInflate();
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;
            updateIndicator(checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
