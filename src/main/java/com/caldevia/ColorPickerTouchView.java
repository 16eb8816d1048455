package com.caldevia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle around the centre is the hue, the distance from it the saturation.
 * The colour under the finger goes to the listener while it moves (onColorChanging) and when it
 * is lifted (onColorChanged).
 */
public class ColorPickerTouchView extends View {
	public interface OnColorChangedListener {
		void onColorChanged(int color);

		void onColorChanging(int color);
	}

	private OnColorChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListenner(OnColorChangedListener listener) {
		this.listener = listener;
	}

	/** The colour at (x, y); points outside the wheel take the colour of its rim. */
	public int colorAt(float x, float y) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.max(1, Math.min(cx, cy));
		float hue = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
		float saturation = (float) Math.min(1, Math.hypot(x - cx, y - cy) / radius);
		return Color.HSVToColor(new float[] { hue < 0 ? hue + 360 : hue, saturation, 1 });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
		if (radius <= 0)
			return;
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++)
			hues[i] = Color.HSVToColor(new float[] { i * 60 % 360, 1, 1 });
		paint.setShader(new SweepGradient(cx, cy, hues, null));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
		canvas.drawCircle(cx, cy, radius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int color = colorAt(event.getX(), event.getY());
		if (listener != null) {
			if (event.getAction() == MotionEvent.ACTION_UP)
				listener.onColorChanged(color);
			else
				listener.onColorChanging(color);
		}
		return true;
	}
}
