/*
 * Paints a hue strip darkened toward the top, plus a white ring as the marker. It works out the
 * colour at any point with the same formula the painting follows. Touches and
 * setTouchPointPosition move the marker, redraw the view and report that colour to the listener.
 */
package com.draletro.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field: hue runs left to right, brightness from dark at the top to full at the bottom.
 * Touching it, or moving the marker by code, reports the opaque colour under the marker.
 */
public class ColorPickerTouchView extends View {
	/**
	 * Red is listed at both ends so the gradient wraps back to red at the right edge, where
	 * colorAt's hue reaches 360.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.RED };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Point touchPoint = new Point();
	private OnColorChangedListener listener;

	public interface OnColorChangedListener {
		void onColorChanging(int color);
	}

	public ColorPickerTouchView(Context context) {
		super(context);
	}

	public ColorPickerTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListenner(OnColorChangedListener l) {
		listener = l;
	}

	public void setTouchPointPosition(Point point) {
		// Clamps the point into the view: on a 300 by 200 view, (350, -5) becomes (300, 0).
		touchPoint.set(Math.max(0, Math.min(point.x, getWidth())), Math.max(0, Math.min(point.y, getHeight())));
		invalidate();
		if (listener != null) {
			listener.onColorChanging(colorAt(touchPoint.x, touchPoint.y));
		}
	}

	/** The colour drawn at (x, y). */
	public int colorAt(int x, int y) {
		// Math.max(1, ...) avoids dividing by zero before layout. With width 360, x 90 gives hue
		// 90, and x 360 gives 360, which % 360 turns back to red. Saturation is fixed at 1 and
		// value is y/height, so the top is black.
		float hue = 360f * x / Math.max(1, getWidth());
		return Color.HSVToColor(new float[] { hue % 360f, 1f, (float) y / Math.max(1, getHeight()) });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setTouchPointPosition(new Point((int) event.getX(), (int) event.getY()));
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		// Black fading to transparent over the strip darkens the top the same way colorAt's value
		// does.
		paint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(touchPoint.x, touchPoint.y, 12, paint);
		// Restores the fill style so the next draw's rectangles are filled, not outlined.
		paint.setStyle(Paint.Style.FILL);
	}
}
