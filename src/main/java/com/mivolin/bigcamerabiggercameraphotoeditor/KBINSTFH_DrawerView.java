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
 * The finger traces a lasso; when it lifts, f holds the lasso closed and the listener gets its
 * bounds.
 */
public class KBINSTFH_DrawerView extends View {
    /**
     * Lets onDrawPath reset the lasso and hand over the listener; it always holds.
     */
    public boolean ln = true;
    /**
     * The points of the lasso being traced.
     */
    public ArrayList<Float> pre_arX = new ArrayList<Float>();
    public ArrayList<Float> pre_arY = new ArrayList<Float>();
    /**
     * The finished lasso. f is the same path, so resetting pre_path also empties what Crop cuts.
     */
    public Path pre_path = new Path();
    public Path f = pre_path;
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

    public void setFlag(KBINSTFH_GetRectPointListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new lasso replaces the previous one.
                pre_arX.clear();
                pre_arY.clear();
                pre_path.reset();
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                path.close();
                pre_path.set(path);
                RectF bounds = new RectF();
                pre_path.computeBounds(bounds, true);
                listener.onGetPoints((int) bounds.width(), (int) bounds.height(), bounds.left, bounds.top);
                break;
            default:
                return false;
        }
        pre_arX.add(x);
        pre_arY.add(y);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
