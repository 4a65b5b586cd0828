/*
 * Clips the ImageView's drawing to a circle centered in the view, with a radius of half the
 * shorter side. A 200x100 view, for example, shows a 100-pixel disc in the middle.
 */
package com.selrizo.hzo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的ImageView（首页旋转的唱片）
 */
public class RoundImage extends ImageView {

	private Path clip = new Path();

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip limited to this draw pass.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
