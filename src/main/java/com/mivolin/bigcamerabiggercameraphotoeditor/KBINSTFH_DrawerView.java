package com.mivolin.bigcamerabiggercameraphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Overlay of the crop screen, covering imag_layout exactly, so its coordinates are imag_layout's.
 * The finger traces a lasso; when it lifts, lassoPath holds the lasso closed and the listener
 * gets its bounds.
 */
public class KBINSTFH_DrawerView extends View {
    /**
     * Lets onDrawPath reset the lasso and hand over the listener; it always holds.
     */
    public boolean resettable = true;
    /**
     * The points of the lasso being traced.
     */
    public ArrayList<Float> pointsX = new ArrayList<Float>();
    public ArrayList<Float> pointsY = new ArrayList<Float>();
    /**
     * The finished lasso, which Crop cuts out.
     */
    public Path lassoPath = new Path();
    /**
     * The stroke as it is traced and shown.
     */
    public Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private KBINSTFH_GetRectPointListener listener;

    public KBINSTFH_DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.RED);
    }

    public void setListener(KBINSTFH_GetRectPointListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new lasso replaces the previous one.
                pointsX.clear();
                pointsY.clear();
                lassoPath.reset();
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                path.close();
                lassoPath.set(path);
                RectF bounds = new RectF();
                lassoPath.computeBounds(bounds, true);
                listener.onGetPoints((int) bounds.width(), (int) bounds.height(), bounds.left, bounds.top);
                break;
            default:
                return false;
        }
        pointsX.add(x);
        pointsY.add(y);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
