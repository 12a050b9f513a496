/*
 * Keeps the sticker's whole placement in one matrix from bitmap to view coordinates. Drawing, the
 * corner controls and both hit tests map through this matrix, and gestures only post changes onto
 * it, so moves, scales and turns compose in the order they happen. A down event picks a mode, the
 * moves that follow apply it, and any other action clears it. The host learns of delete, to-top
 * and a first touch through OperationListener. That listener must be set before touches arrive,
 * since onTouchEvent calls it without a check.
 */
package stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.mivolin.bigcamerabiggercameraphotoeditor.R;

/**
 * A sticker on the edit screen. The view fills the frame and draws its bitmap, placed in the
 * middle at first; a drag on the sticker moves it. In edit mode it draws a frame and three
 * controls at its corners: delete (top left), to top (top right) and scale-and-turn (bottom
 * right). A touch on neither the sticker nor a shown control is not taken, so it reaches the
 * views beneath.
 */
public class KBINSTFH_StickerView extends View {

    /**
     * Called only from a down event: onDeleteClick and onTop for their controls, and onEdit when
     * the body is touched while not in edit mode.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(KBINSTFH_StickerView stickerView);

        void onTop(KBINSTFH_StickerView stickerView);
    }

    /**
     * What the moves of the current gesture do; set on down and reset to NONE by any action other
     * than down or move.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE_ROTATE = 2;

    /**
     * Must be set before the view is sized or drawn, because onSizeChanged, onDraw and both hit
     * tests read its size.
     */
    private Bitmap bitmap;
    private final Bitmap deleteIcon;
    private final Bitmap topIcon;
    private final Bitmap scaleIcon;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shows the frame and controls, and only while it is set do the controls take touches.
     */
    private boolean inEdit;
    private int mode = NONE;
    /**
     * Finger position at the previous down or move, the base from which the next move measures.
     */
    private float lastX, lastY;
    private OperationListener operationListener;

    public KBINSTFH_StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        topIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_top);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_scale);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * Swaps the picture but keeps the matrix; centring happens only in onSizeChanged.
     */
    public void SetStickerBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setTranslate replaces the whole matrix and centres the unscaled bitmap. For a 160 px
        // bitmap in a 600 px view, x is 220. Any earlier move, scale or turn is dropped.
        matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
    }

    /**
     * The sticker's corners on the view, clockwise from its top left, as x, y pairs.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        // Maps in place, so for a scaled or turned sticker these are the turned corners.
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            // Each control is centred on a mapped corner, so it follows the sticker as it moves
            // and turns.
            drawControl(canvas, deleteIcon, c[0], c[1]);
            drawControl(canvas, topIcon, c[2], c[3]);
            drawControl(canvas, scaleIcon, c[4], c[5]);
        }
    }

    private void drawControl(Canvas canvas, Bitmap icon, float x, float y) {
        canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
    }

    private boolean onControl(Bitmap icon, float cx, float cy, float x, float y) {
        // The hit area is a circle with half the icon's width as radius; out of edit mode the
        // hidden controls take no touch.
        return inEdit && Math.hypot(x - cx, y - cy) <= icon.getWidth() / 2f;
    }

    private boolean onSticker(float x, float y) {
        // Maps the touch back into bitmap coordinates, so a scaled or turned sticker is still
        // tested as a plain rectangle.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Controls are tried before the body and in this order, so a touch where a control
                // overlaps the sticker goes to the control.
                if (onControl(deleteIcon, c[0], c[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (onControl(topIcon, c[2], c[3], x, y)) {
                    operationListener.onTop(this);
                    return true;
                }
                if (onControl(scaleIcon, c[4], c[5], x, y)) {
                    mode = SCALE_ROTATE;
                } else if (onSticker(x, y)) {
                    mode = MOVE;
                    // In edit mode the touch only starts a drag; out of it, the host is also told
                    // so it can put this sticker in edit.
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Declining the down means this view gets no more events of this gesture, so
                    // they go to the views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Shifts by the distance since the previous event, in view coordinates.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Scales by how much farther the finger is from the sticker's centre, and
                    // turns by the angle it swept round it.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // If the finger goes from (80, 80) to (105, 100) off the centre, scale is
                    // 145.0 / 113.1, about 1.28, and the turn is 43.6 − 45, about −1.4 degrees.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    double degrees = Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    // Both changes pivot on the mapped centre, so the centre stays where it is.
                    matrix.postScale(scale, scale, centre[0], centre[1]);
                    matrix.postRotate((float) degrees, centre[0], centre[1]);
                }
                break;
            default:
                // Up, cancel and every other action end the gesture here, still reported as
                // handled.
                mode = NONE;
                return true;
        }
        // Stored after each down and move so the next move measures from here.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
