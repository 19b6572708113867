/*
 * Draws a light gray full ring, a red arc over it for the progress, and centred text. setProgress
 * and setText store their value and call invalidate. onDraw recomputes the geometry from the
 * current size and padding on every frame.
 */
package com.zendenia.africa.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a bar over the first "progress" degrees (0 to 360, clockwise from the top) and a
 * text in its middle, such as "50%" for a progress of 180.
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private String text = "";
	private final float barWidth;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stroke is 4dp turned into pixels; the text size uses scaledDensity so it follows the
		// user's font scale.
		barWidth = 4 * context.getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setColor(Color.RED);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The side is the smaller content dimension minus one stroke width, because a stroke is
		// centred on its path. For example, 100x80 content with an 8px bar gives a 72px circle.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) - barWidth;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		circleBounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
		// Starts at -90 degrees, the top, and sweeps clockwise by progress degrees. The value is
		// not clamped.
		canvas.drawArc(circleBounds, -90, progress, false, barPaint);
		// Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
		canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
