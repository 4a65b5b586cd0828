/*
 * Draws a light gray full ring, then a blue arc from twelve o'clock sweeping clockwise in
 * proportion to the progress. setmSubCurProgress sets the progress and requests a redraw.
 */
package com.selrizo.hzo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度圆环，圆弧跟随当前进度（0到100）
 */
public class CircleProgress extends View {

	private int mSubCurProgress;
	private int type;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setmSubCurProgress(int progress) {
		mSubCurProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is one eighth of the shorter side, and the oval is inset by a full stroke; a
		// 160-pixel square gets stroke 20 and an oval from 20 to 140.
		float stroke = Math.min(getWidth(), getHeight()) / 8f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.BLUE);
		// Progress 25 sweeps 25 * 360 / 100 = 90 degrees.
		canvas.drawArc(oval, -90, mSubCurProgress * 360f / 100, false, paint);
	}
}
