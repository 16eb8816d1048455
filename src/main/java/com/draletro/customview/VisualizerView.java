/*
 * Keeps the last waveform handed in and redraws it as a cyan polyline across the view's width.
 */
package com.draletro.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Draws the last waveform (unsigned 8-bit samples) it was given. */
public class VisualizerView extends View {
	private final Paint paint = new Paint();
	private byte[] bytes;

	public VisualizerView(Context context) {
		super(context);
		paint.setColor(Color.CYAN);
		paint.setStrokeWidth(2f);
	}

	public void updateVisualizer(byte[] bytes) {
		this.bytes = bytes;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bytes == null || bytes.length < 2) {
			return;
		}
		// n samples make n - 1 segments, so 5 samples on a 400 px view are 100 px apart. The &
		// 0xFF reads each byte as 0..255, which puts 0 at the top and 255 at the bottom.
		float step = (float) getWidth() / (bytes.length - 1);
		for (int i = 0; i < bytes.length - 1; i++) {
			canvas.drawLine(i * step, getHeight() * ((bytes[i] & 0xFF) / 255f), (i + 1) * step,
					getHeight() * ((bytes[i + 1] & 0xFF) / 255f), paint);
		}
	}
}
