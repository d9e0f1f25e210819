/*
 * Keeps two parallel lists, a bitmap and its Matrix at the same index, which addSticker appends to
 * together. onDraw walks them in order, so later stickers paint over earlier ones. A touch down
 * hit-tests from the top sticker downward and stores the hit index in touched. Move events then
 * post-translate that sticker's matrix by the finger's change since the last event. Nothing is
 * ever removed from the lists, so stored indices stay valid.
 */
package com.ixvovik.photoeditor.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/** Draws the stickers over the picture; a sticker is moved by dragging it. */
public class StickerView extends View {

    private final ArrayList<Bitmap> stickers = new ArrayList<Bitmap>();
    private final ArrayList<Matrix> matrices = new ArrayList<Matrix>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * -1 means no sticker is being dragged. Otherwise it is the index into both lists.
     */
    private int touched = -1;
    /**
     * The finger position of the last handled event, in view coordinates, from which each move's
     * delta is taken.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds the sticker in the middle of the view, scaled down to half the view's size when larger. */
    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        float scale = 1f;
        // Before layout the size is 0, so the bitmap keeps its own size and the translation below
        // centres it on the view's top-left corner. For example, a 400×200 bitmap in a 600×600
        // view gets min(1, 300/400, 300/200) = 0.75, so it becomes 300×150 placed at (150, 225).
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        }
        // The scale is applied before the translation, so the offset is in view pixels and is not
        // scaled.
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        stickers.add(bitmap);
        matrices.add(matrix);
        invalidate();
    }

    /** The area the sticker at index covers, in view coordinates. */
    private RectF getStickerRect(int index) {
        Bitmap bitmap = stickers.get(index);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The matrices only ever get scale and translation, so this box matches the drawn area
        // exactly.
        matrices.get(index).mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < stickers.size(); i++) {
            canvas.drawBitmap(stickers.get(i), matrices.get(i), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = -1;
                // The search starts at the last added sticker, which is drawn on top, so among
                // overlapping stickers the visible one is picked.
                for (int i = stickers.size() - 1; i >= 0; i--) {
                    if (getStickerRect(i).contains(event.getX(), event.getY())) {
                        touched = i;
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning false when nothing is hit lets the touch fall to the views below, and
                // this view then gets no more events of that gesture.
                return touched >= 0;
            case MotionEvent.ACTION_MOVE:
                if (touched >= 0) {
                    // post-translation adds the delta after the scale, so one pixel of finger
                    // movement moves the sticker one pixel whatever its size.
                    matrices.get(touched).postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                return true;
        }
        // Other actions, such as a second finger going down, get View's default handling.
        return super.onTouchEvent(event);
    }
}
