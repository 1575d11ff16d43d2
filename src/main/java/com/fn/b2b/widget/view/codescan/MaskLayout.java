/*
 * Draws a square scan frame centred horizontally. onMeasure pads the layout so its content area is
 * a square as tall as the view minus the frame thickness. onDraw uses that padding to place four
 * filled corner squares, punch out their inner area to leave corner brackets, and stroke a shadow
 * line and a faint border inside them. Stroke widths and the corner length are dp values converted
 * to pixels.
 */
package com.fn.b2b.widget.view.codescan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import lib.core.utils.ConvertUtil;

public class MaskLayout extends FrameLayout {
	private Context context;
	private Paint borderPaint;//边框画笔
	private Paint cornerPaint;//角边画笔
	private Paint shadowPaint;//阴影画笔
	private Paint clearPaint;//透明画笔
	private int lineWidth;//边框画笔宽度
	private int shadowWidth;//阴影画笔宽度
	private int cornerWidth;//角边画笔宽度
	private int cornerLength;//角边长度

	public MaskLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		// Pixel sizes and paints are built here, and onDraw relies on them existing before the
		// first draw.
		shadowWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 1);
		lineWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 1);
		cornerWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 2);
		cornerLength = ConvertUtil.getInstance().dpToPxWithContext(context, 23);

		clearPaint  = new Paint();
		// CLEAR erases whatever lies under the shape, including the corners already drawn.
		clearPaint .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		clearPaint.setStrokeWidth(1);
		clearPaint.setColor(Color.TRANSPARENT);
		
		borderPaint = new Paint();
		borderPaint.setStrokeWidth(lineWidth);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0x33FFFFFF);
		
		cornerPaint = new Paint();
		cornerPaint.setStrokeWidth(cornerWidth);
		cornerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		cornerPaint.setColor(Color.WHITE);
		
		shadowPaint = new Paint();
		shadowPaint.setStrokeWidth(shadowWidth);
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setColor(0x66000000);
		
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		
		// The mask square is the content width plus the frame thickness on each side. With frame
		// parts of 3, 3 and 6 px, width 1000 and height 600, onMeasure pads 212 left and right and
		// 12 top and bottom, so the square runs from 200 to 800 across and 0 to 600 down.
		float maskTop = paddingTop - lineWidth - shadowWidth - cornerWidth;
		float maskBottom = paddingTop + (width - paddingLeft - paddingRight) + lineWidth + shadowWidth + cornerWidth;
		float maskLeft = paddingLeft - lineWidth - shadowWidth - cornerWidth;
		float maskRight = paddingLeft + (width - paddingLeft - paddingRight) + lineWidth + shadowWidth + cornerWidth;

	    // 角
	    canvas.drawRect(maskLeft, maskTop, maskLeft + cornerLength, maskTop + cornerLength, cornerPaint);
	    // The corner squares are drawn first; the clear rectangle that follows, inset by
	    // cornerWidth, removes their inside and leaves an L-shaped bracket cornerWidth thick at
	    // each corner.
	    canvas.drawRect(maskRight-cornerLength, maskTop, maskRight, maskTop + cornerLength, cornerPaint);
	    canvas.drawRect(maskLeft, maskBottom-cornerLength, maskLeft+cornerLength, maskBottom, cornerPaint);
	    canvas.drawRect(maskRight-cornerLength, maskBottom-cornerLength, maskRight, maskBottom, cornerPaint);
	    
	    // 透明颜色区
	    canvas.drawRect(maskLeft + cornerWidth, maskTop + cornerWidth, maskRight - cornerWidth, maskBottom - cornerWidth, clearPaint);
	    // 阴影
	    canvas.drawRect(maskLeft + cornerWidth, maskTop + cornerWidth, maskRight - cornerWidth, maskBottom - cornerWidth, shadowPaint);
	    // 边框
	    canvas.drawRect(maskLeft + cornerWidth + shadowWidth, maskTop + cornerWidth + shadowWidth, maskRight - cornerWidth - shadowWidth, maskBottom - cornerWidth - shadowWidth, borderPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are computed here as well, since the padding below needs them.
		shadowWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 1);
		lineWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 1);
		cornerWidth = ConvertUtil.getInstance().dpToPxWithContext(context, 2);
		cornerLength = ConvertUtil.getInstance().dpToPxWithContext(context, 23);

		int size = shadowWidth + lineWidth + cornerWidth;
		// Half the difference between measured width and height, which centres the square
		// horizontally.
		int prePadding = (View.MeasureSpec.getSize(widthMeasureSpec) - View.MeasureSpec.getSize(heightMeasureSpec)) / 2;
		// Pads each side by the frame thickness so the frame drawn around the padded area stays
		// inside the view.
		setPadding(prePadding + size, size, prePadding + size, size);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
