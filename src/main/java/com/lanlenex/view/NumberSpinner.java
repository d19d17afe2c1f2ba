/*
 * A vertical digit wheel view that draws its value as digits scrolling behind a frame image, with
 * an overlay image on top. Touches pass through onTouchEvent to a GestureDetector: drags set the
 * value directly from where the touch began, while flings and setValue calls run through
 * ScrollTask, which drives a Scroller in hundredths of a digit and reposts itself each frame.
 * Every change ends in setValueImmediately, which wraps the value into the range from zero to the
 * digit count, redraws, and notifies the listener only for user-driven changes. When a scroll
 * finishes, or the finger lifts with no scroll running, the value snaps to the nearest whole
 * digit.
 */
package com.lanlenex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dranoria.R;

public final class NumberSpinner extends View implements OnGestureListener {

	public interface OnChangedListener {

		void onValueChanged(float value);

	}

	/**
	 * Images indexed by digit; the constructor copies the slice from minValue to maxValue, so both
	 * attributes must lie within 0 to 9 for the lookup to stay in bounds.
	 */
	private static final int[] digitIds = new int[] {
		R.drawable.spinner_0,
		R.drawable.spinner_1,
		R.drawable.spinner_2,
		R.drawable.spinner_3,
		R.drawable.spinner_4,
		R.drawable.spinner_5,
		R.drawable.spinner_6,
		R.drawable.spinner_7,
		R.drawable.spinner_8,
		R.drawable.spinner_9,
	};

	/**
	 * The image drawn over the digits.
	 */
	private Drawable topDrawable;

	/**
	 * The image used as the frame of the spinner.
	 */
	private Drawable frameDrawable;

	/**
	 * The images used for the digits, from minValue to maxValue.
	 */
	private Drawable[] digitDrawables;

	private GestureDetector gestureDetector;

	/**
	 * The current value of the spinner.
	 */
	private float value;

	/**
	 * True if we are using the thumb on the display for the spinner.
	 */
	private boolean touching;

	private OnChangedListener listener;

	/**
	 * Stops the scroll loop when set.
	 */
	private boolean interrupted;

	/**
	 * Set by drags and flings and cleared by setValue; setValueImmediately reports to the listener
	 * only while it is set, so programmatic animations stay silent.
	 */
	private boolean userDriven;

	private ScrollTask scrollTask;

	public NumberSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);

		scrollTask = new ScrollTask();

		Resources res = context.getResources();
		gestureDetector = new GestureDetector(context, this);

		topDrawable = context.getResources().getDrawable(R.drawable.spinner_top);
		frameDrawable = context.getResources().getDrawable(R.drawable.spinner_frame);

		TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.NumberSpinner);
		int min = attrsArray.getInt(R.styleable.NumberSpinner_minValue, 0);
		int max = attrsArray.getInt(R.styleable.NumberSpinner_maxValue, 9);
		attrsArray.recycle();

		// With the defaults this holds ten images; minValue 2 and maxValue 5 give four, taken from
		// spinner_2 to spinner_5.
		digitDrawables = new Drawable[max - min + 1];
		for (int i = 0; i < digitDrawables.length; i++) {
			digitDrawables[i] = res.getDrawable(digitIds[min + i]);
		}

	}

	/**
	 * Runs when the finger lifts; a running fling snaps by itself when its ScrollTask finishes, so
	 * this covers only a drag that ended without one.
	 */
	private void snapIfIdle() {
		if (scrollTask.scroller.isFinished()) {
			snapToNearest();
		}
	}

	private void snapToNearest() {
		float clampedRound = Math.round(value);
		float snapDiff = clampedRound - value;
		// Offsets of 0.05 or less are left alone, which also ends the chain of snaps started from
		// finishScroll; 3.7 animates by +0.3 to 4, while 3.97 stays.
		if (Math.abs(snapDiff) > 0.05) {
			scrollTask.animateBy(snapDiff);
		}
	}

	public float getValue() {
		return value;
	}

	public int getValueInt() {
		return Math.round(value);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Stops any animation without snapping, so the drag starts from the value on screen, which
		// is saved as touchStartValue.
		scrollTask.stop(false);
		touchStartValue = value;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect contentRect = new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + frameDrawable.getIntrinsicWidth(), getPaddingTop() + frameDrawable.getIntrinsicHeight());
		canvas.clipRect(contentRect);

		frameDrawable.setBounds(contentRect);
		frameDrawable.draw(canvas);

		final float itemHeight = digitDrawables[0].getIntrinsicHeight();
		final int floorValue = (int)value % 10;
		final float floorDecimal = (float)(value - Math.floor(value));
		// The current digit's cell starts at yOffset and is centred when the fraction is zero; for
		// 3.25 every cell moves up a quarter of a digit height.
		float yOffset = (-itemHeight * floorDecimal) - itemHeight / 2  + (getHeight() / 2) + getPaddingTop();

		int iconLeft = contentRect.left + (contentRect.width() - digitDrawables[0].getIntrinsicWidth()) / 2;
		Rect digitRect = new Rect(iconLeft, (int) (yOffset - itemHeight), iconLeft + digitDrawables[0].getIntrinsicWidth(), (int) yOffset);
		// Adding the length before subtracting keeps the index non-negative, so the last image is
		// drawn above digit 0.
		int prevDigit = (digitDrawables.length + floorValue - 1) % digitDrawables.length;
		digitDrawables[prevDigit].setBounds(digitRect);
		digitDrawables[prevDigit].draw(canvas);

		digitRect.offset(0, digitRect.height());
		digitDrawables[floorValue].setBounds(digitRect);
		digitDrawables[floorValue].draw(canvas);

		digitRect.offset(0, digitRect.height());
		int nextDigit = (floorValue + 1) % digitDrawables.length;
		digitDrawables[nextDigit].setBounds(digitRect);
		digitDrawables[nextDigit].draw(canvas);

		digitRect.offset(0, digitRect.height());
		int nextNextDigit = (floorValue + 2) % digitDrawables.length;
		digitDrawables[nextNextDigit].setBounds(digitRect);
		digitDrawables[nextNextDigit].draw(canvas);

		topDrawable.setBounds(contentRect);
		topDrawable.draw(canvas);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		userDriven = true;
		// An upward fling has a negative velocityY; negating it makes it raise the value, the same
		// direction as an upward drag in onScroll.
		scrollTask.fling((int) -velocityY);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is always the frame image plus padding, whatever the measure specs ask for.
		setMeasuredDimension(frameDrawable.getIntrinsicWidth() + getPaddingLeft() + getPaddingRight(), frameDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom());
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		userDriven = true;
		// Distance is measured from the down event, at half the view height per digit; dragging up
		// 100 px on a 200 px tall view adds 1 to touchStartValue.
		setValueImmediately(touchStartValue + (e1.getY() - e2.getY()) / (getHeight() / 2));
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// touching is updated before the detector sees the event, so setValue is ignored for the
		// whole touch.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			snapIfIdle();
			break;
		default:
			break;
		}
		return gestureDetector.onTouchEvent(ev);
	}

	public void setOnChangedListener(OnChangedListener value) {
		this.listener = value;
	}

	/**
	 * Animates towards the given value along the shortest way around the
	 * spinner, unless the user is touching it.
	 * 
	 * @param value the target value
	 */
	public void setValue(float value) {
		if (touching) {
			return;
		}

		userDriven = false;

		// Choose the shortest way around by comparing the target with its copies one turn above
		// and below; with 10 digits, going from 9 to 1 gives diffs of -8, +2 and -18, so +2 is
		// used and setValueImmediately later wraps 11 back to 1.
		value = value % digitDrawables.length;
		float clampedValue = value;
		float overflowValue = digitDrawables.length + value;
		float underflowValue = value - digitDrawables.length;
		float clampedDiff = clampedValue - this.value;
		float underflowDiff = underflowValue - this.value;
		float overflowDiff = overflowValue - this.value;

		float absClam = Math.abs(clampedDiff);
		float absOv = Math.abs(overflowDiff);
		float absUv = Math.abs(underflowDiff);
		float minDiff = absClam < absOv ?
				absClam < absUv ? clampedDiff : underflowDiff
				: overflowDiff;

		if (Math.abs(minDiff) > 0.05) {
			scrollTask.animateBy(minDiff);
		}
	}

	/**
	 * The value of the spinner when we started touching. Used for dragging.
	 */
	private float touchStartValue;

	public void setValueImmediately(float value) {
		// Adding the length first turns small negatives positive: with 10 digits, -0.5 becomes 9.5
		// and 11 becomes 1.
		value = (digitDrawables.length + value) % digitDrawables.length;
		this.value = value;
		invalidate();
		if (userDriven && listener != null) {
			listener.onValueChanged(this.value);
		}
	}

	/**
	 * Runnable posted to the view's queue; each run advances the Scroller one step and reposts
	 * itself until the scroll ends.
	 */
	private class ScrollTask implements Runnable {

		private Scroller scroller;

		public ScrollTask() {
			super();
			scroller = new Scroller(getContext());
		}

		private void cancelCallbacks() {
			removeCallbacks(this);
		}

		private void finishScroll(boolean shouldSnap) {
			scroller.forceFinished(true);
			if (shouldSnap) {
				snapToNearest();
			}
		}

		public void animateBy(float dy) {
			cancelCallbacks();
			// Scroller works in ints, so values are scaled by 100, giving a step of a hundredth of
			// a digit; run divides by 100 again.
			int upScale = 100;
			int animDur = 400;

			scroller.startScroll(0, (int)(value * upScale), 0, (int) (dy * upScale), animDur);

			post(this);
		}

		public void fling(int velocityX) {
			if (velocityX != 0) {
				cancelCallbacks();

				int upScale = 100;
				// The y range of 0 to 1000 holds a flung value between 0 and 10 before
				// setValueImmediately wraps it.
				scroller.fling(0, (int) (value * upScale), 0, velocityX, 0, 0, 0, 1000);
				post(this);
			}
		}

		/**
		 * @param shouldSnap if true, snaps to the nearest digit afterwards
		 */
		public void stop(boolean shouldSnap) {
			// Removing the pending frame keeps run from continuing the animation after it has been
			// forced to finish.
			removeCallbacks(this);

			finishScroll(shouldSnap);
		}

		@Override
		public void run() {
			interrupted = false;
			Scroller s = scroller;
			boolean more = s.computeScrollOffset();
			float val = s.getCurrY();
			setValueImmediately(val / 100);
			// On the last frame finishScroll snaps to the nearest digit, which may post one short
			// animation whose own end snaps within 0.05 and stops.
			if (!more || interrupted) {
				finishScroll(true);
			} else {
				post(this);
			}
		}

	}

}
