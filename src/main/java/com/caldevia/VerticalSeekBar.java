/*
 * Turns a horizontal SeekBar on its side: sizes are swapped for measuring and layout, and the
 * canvas is rotated before the base class draws, so the stock track and thumb stand upright.
 * Touches skip the base class. The finger's height sets the progress, and the view's own listener
 * hears each step, apart from SeekBar's listener.
 */
package com.caldevia;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar standing upright: the top is the maximum. Its own listener hears the changes.
 */
public class VerticalSeekBar extends SeekBar {
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The base class measured a horizontal bar from the swapped specs, and swapping its result
		// back makes the view tall and narrow.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the quarter turn left, x runs upward, and shifting by the height puts the bar's
		// start at the bottom.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
		int height = Math.max(1, getHeight());
		// The top is max and the bottom 0. With max 100 and height 400, y 100 gives 100 - 25 = 75,
		// and touches above or below the view are clamped into 0..max.
		int progress = Math.max(0, Math.min(getMax(), getMax() - (int) (getMax() * event.getY() / height)));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setProgress(progress);
			if (listener != null)
				listener.onStartTrackingTouch(this);
			break;
		case MotionEvent.ACTION_MOVE:
			setProgress(progress);
			if (listener != null)
				listener.onProgressChanged(this, progress, true);
			break;
		case MotionEvent.ACTION_UP:
			setProgress(progress);
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		}
		// Re-applies the swapped sizes after every touch event, the way the size change did at
		// layout.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		return true;
	}
}
