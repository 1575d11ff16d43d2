/*
 * Shows a scan sweep that grows from the top. An endless 1500 ms animation records its
 * interpolated time as a progress value, and each draw stretches a background and a mesh drawable
 * from the top down to that fraction of the height, then invalidates to draw again. The drawables
 * and the animation are created on attach and released on detach, and measuring makes the view
 * square.
 */
package com.fn.b2b.widget.view.codescan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;

import com.fn.b2b.base.R;

public class ScanRectView extends View {

	/**
	 * Transforms nothing; it only stores the interpolated time for onDraw to read.
	 */
	protected static class ScanAnimation extends Animation {

		private float progress = 0f;

		protected float getProgress() {
			return progress;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			progress = interpolatedTime;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// Restarts progress at 0 each time the animation is initialized.
			progress = 0f;
		}

	}

	private Drawable meshDrawable;

	private Drawable backgroundDrawable;

	private ScanAnimation scanAnimation;

	public ScanRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.abc_bg_scan_rect_view);
		meshDrawable = ContextCompat.getDrawable(getContext(), R.drawable.mesh_line_scan_rect_view);

		scanAnimation = new ScanAnimation();
		scanAnimation.setDuration(1500);
		scanAnimation.setFillBefore(true);
		scanAnimation.setFillAfter(true);
		scanAnimation.setRepeatCount(Animation.INFINITE);
		scanAnimation.setRepeatMode(-1);
		startAnimation(scanAnimation);

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		backgroundDrawable.setCallback(null);
		backgroundDrawable = null;
		meshDrawable.setCallback(null);
		meshDrawable = null;
		scanAnimation.cancel();
		scanAnimation = null;
		setAnimation(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// After detach these fields are null, so nothing is drawn.
		if (scanAnimation != null) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();

			float progress = scanAnimation.getProgress();
			// For example, a 600 px tall view at progress 0.5 draws both drawables 300 px tall.
			int currentHeight = (int) (viewHeight * progress);

			backgroundDrawable.setBounds(0, 0, viewWidth, currentHeight);
			backgroundDrawable.draw(canvas);

			meshDrawable.setBounds(0, 0, viewWidth, currentHeight);
			meshDrawable.draw(canvas);

			// Requests the next frame so the sweep keeps moving while the animation runs.
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the width spec for both dimensions, so the height follows the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
