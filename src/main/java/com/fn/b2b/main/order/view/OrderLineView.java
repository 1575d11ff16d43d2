/*
 * Draws an order progress line: evenly spaced nodes, each linked to the next, with date and time
 * above and a status text below. The caller sets an OrderModel with setModel. onDraw then splits
 * the width into one cell per LineModel and, for each index, draws the connector, the node and the
 * labels. Nodes, connectors and text are styled by comparing their index with the model's current
 * index. Paints, the dash path and one ConnectorSegment are built once and reused.
 */
package com.fn.b2b.main.order.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.fn.b2b.main.order.R;

import com.fn.b2b.main.order.view.model.LineModel;
import com.fn.b2b.main.order.view.model.OrderModel;

import lib.core.utils.ConvertUtil;

public class OrderLineView extends View {

    private static final int DASH_LINE_GAP_PX = 3;
    private static final int DASH_LINE_PATTERN_PX = 5;

    /**
     * Must be set with setModel, and hold at least one node, before the first draw; onDraw reads
     * it without a check.
     */
    private OrderModel model;

    private int colorInactive;
    private int colorActive;
    private int colorActiveHalo;
    private int colorUpcoming;
    private int colorText;

    /**
     * circleSize sets the current node's size and the line's downward shift; lineInset is the
     * radius of other nodes and the gap a connector leaves around them.
     */
    private int circleSize;
    private int lineInset;

    private Paint solidLinePaint;
    private Paint dashLinePaint;
    private Path dashPath;
    private Paint circlePaint;
    private Paint textPaint;
    private Rect textBounds;

    private int itemWidth;
    private int centerY;
    private ConnectorSegment connector; // 复用，避免每帧分配

    private Context context;

    public OrderLineView(Context context) {
        this(context, null);
        this.context = context;
        initPaints();
    }

    public OrderLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be assigned before initPaints, which reads colours through it.
        this.context = context;
        circleSize = ConvertUtil.getInstance().dpToPxWithContext(context, 8);
        lineInset = ConvertUtil.getInstance().dpToPxWithContext(context, 4);

        initPaints();
    }

    private void initPaints() {
        Resources res = context.getResources();
        // colorUpcoming uses the same colour resource as colorInactive, so text for later steps
        // matches the inactive nodes and lines.
        colorInactive = res.getColor(R.color.color_e5e5e5);
        colorActive = res.getColor(R.color.color_355fb1);
        colorActiveHalo = res.getColor(R.color.color_26355fb1);
        colorUpcoming = res.getColor(R.color.color_e5e5e5);
        colorText = res.getColor(R.color.color_333333);
        solidLinePaint = new Paint();
        solidLinePaint.setAntiAlias(true);
        solidLinePaint.setColor(colorInactive);
        dashLinePaint = new Paint();
        dashLinePaint.setAntiAlias(true);
        dashLinePaint.setColor(colorInactive);
        dashLinePaint.setStyle(Paint.Style.STROKE);
        dashLinePaint.setPathEffect(new DashPathEffect(
                new float[]{DASH_LINE_PATTERN_PX, DASH_LINE_GAP_PX, DASH_LINE_PATTERN_PX, DASH_LINE_GAP_PX}, 1));
        dashPath = new Path();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(colorActive);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ConvertUtil.getInstance().dpToPxWithContext(context, 14));

        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textBounds = new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division: a width of 1000 with 4 nodes gives itemWidth 250 and node centres at
        // 125, 375, 625 and 875; leftover pixels stay empty at the right.
        itemWidth = getWidth() / model.getLine().size();
        // Nodes and connectors sit at centerY + circleSize / 2, a little below the middle.
        centerY = getMeasuredHeight() / 2;
        int currentStep = model.getCurrentIndex();
        canvas.save();

        for (int i = 0; i < model.getLine().size(); i++) {
            drawConnector(canvas, currentStep, i);
            drawNode(canvas, currentStep, i);
            drawLabels(canvas, currentStep, i, (LineModel) model.getLine().get(i));
        }
        canvas.restore();
    }

    public void setModel(OrderModel model) {
        this.model = model;
    }

    /**
     * Labels are centred on the node's x, and null strings are drawn as empty. Time and date go
     * above the line and are nudged left by tran; the date sits one text height plus 2 * tran
     * above the time.
     */
    private void drawLabels(Canvas canvas, int currentStep, int i, LineModel node) {
        updateTextColor(i, currentStep);
        String dateStr = node.getDate() == null ? "" : node.getDate();
        String timeStr = node.getTime() == null ? "" : node.getTime();
        String statusStr = node.getText() == null ? "" : node.getText();
        int tran = ConvertUtil.getInstance().dpToPxWithContext(context, 2);
        int yDate = ConvertUtil.getInstance().dpToPxWithContext(context, 12);
        int yDesc = ConvertUtil.getInstance().dpToPxWithContext(context, 28);
        int nodeOffset = itemWidth * i;
        float nodeCenterX = itemWidth / 2f + nodeOffset;
        textPaint.getTextBounds(timeStr, 0, timeStr.length(), textBounds);
        canvas.drawText(timeStr, (nodeCenterX - textBounds.width() / 2f) - tran,
                centerY - yDate - (textBounds.height() / 2f), textPaint);
        textPaint.getTextBounds(dateStr, 0, dateStr.length(), textBounds);
        canvas.drawText(dateStr, (nodeCenterX - textBounds.width() / 2f) - tran,
                centerY - yDate - textBounds.height() - tran * 2 - (textBounds.height() / 2f), textPaint);
        textPaint.getTextBounds(statusStr, 0, statusStr.length(), textBounds);
        // The status baseline is yDesc plus half of circleSize below centerY, under the node line,
        // with no left nudge.
        canvas.drawText(statusStr, nodeCenterX - textBounds.width() / 2f,
                centerY + (textBounds.height() / 2f) + yDesc + circleSize / 2f, textPaint);
    }

    /**
     * Each branch sets both style and colour because circlePaint is shared, and the current-node
     * branch leaves it stroked at 3 dp.
     */
    private void drawNode(Canvas canvas, int currentStep, int i) {
        if (i == currentStep) {
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(colorActive);
            // The current node is a filled circle of radius circleSize - 2, then the same circle
            // stroked in the halo colour, which straddles its edge to form a ring.
            canvas.drawCircle((itemWidth / 2f) + itemWidth * i, centerY + circleSize / 2f, circleSize - 2f, circlePaint);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setColor(colorActiveHalo);
            circlePaint.setStrokeWidth(ConvertUtil.getInstance().dpToPxWithContext(context, 3));
            canvas.drawCircle((itemWidth / 2f) + itemWidth * i, centerY + circleSize / 2f, circleSize - 2f, circlePaint);
        } else if (i < currentStep) {
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(colorInactive);
            canvas.drawCircle((itemWidth / 2f) + itemWidth * i, centerY + circleSize / 2f, lineInset, circlePaint);
        } else {
            circlePaint.setColor(colorInactive);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(1);
            canvas.drawCircle((itemWidth / 2f) + itemWidth * i, centerY + circleSize / 2f, lineInset, circlePaint);
        }
    }

    private void drawConnector(Canvas canvas, int currentStep, int i) {
        updateConnector(i, currentStep);
        // The last node has no connector after it; updateConnector still runs for it, but the
        // result is not drawn.
        if (i != model.getLine().size() - 1) {
            if (connector.solid) {
                canvas.drawLine(connector.startX, centerY + circleSize / 2f,
                        connector.startX + connector.length, centerY + circleSize / 2f, solidLinePaint);
            } else {
                // Dashed segments are drawn through a Path so that dashLinePaint's DashPathEffect
                // applies.
                dashPath.moveTo(connector.startX, centerY + circleSize / 2f);
                dashPath.lineTo(connector.startX + connector.length, centerY + circleSize / 2f);
                canvas.drawPath(dashPath, dashLinePaint);
            }
        }
    }

    /**
     * Fills connector for the segment from node step to step + 1, which is solid only before the
     * current step. With itemWidth 250, lineInset 8 and circleSize 16 around node 0 at 125, a done
     * segment runs from 133 to 367, stopping lineInset short of the next centre 375. The segment
     * entering the current node ends at 359 to leave room for it, and the one leaving it starts at
     * 141.
     */
    private void updateConnector(int step, int currentStep) {
        if (connector == null) {
            connector = new ConnectorSegment();
        }
        if (step < currentStep) {
            // ---------------------------------------------------- Done
            if (step != currentStep - 1) {
                connector.length = itemWidth - lineInset * 2;
                // itemWidth / 2 is integer division here while drawNode uses float, so with an odd
                // itemWidth connectors sit half a pixel off the node centres.
                connector.startX = ((itemWidth / 2) + itemWidth * step) + lineInset;
            } else {
                connector.length = itemWidth - lineInset - circleSize;
                connector.startX = ((itemWidth / 2) + itemWidth * step) + lineInset;
            }
            connector.solid = true;
        } else if (step == currentStep) {
            // ---------------------------------------------------- Current
            connector.length = itemWidth - lineInset - circleSize;
            connector.startX = ((itemWidth / 2) + itemWidth * step) + circleSize;
            connector.solid = false;
        } else {
            // ---------------------------------------------------- Next
            connector.length = itemWidth - lineInset * 2;
            connector.startX = ((itemWidth / 2) + itemWidth * step) + lineInset;
            connector.solid = false;
        }
    }

    /**
     * colorUpcoming goes to nodes after the current one; earlier nodes use colorText.
     */
    private void updateTextColor(int i, int currentStep) {
        if (i == currentStep) {
            textPaint.setColor(colorActive);
        } else if (i > currentStep) {
            textPaint.setColor(colorUpcoming);
        } else {
            textPaint.setColor(colorText);
        }
    }

    private static final class ConnectorSegment {
        private int startX;
        private int length;
        private boolean solid;
    }

}
