/*
 * An ImageView whose finger strokes use the CLEAR transfer mode, so they make pixels transparent
 * instead of adding color. Touch down starts a path. Each move adds a smoothed segment, draws it
 * into an offscreen bitmap the size of the display, and moves ThreeDPhotoFrameActivity's circle
 * indicator. Touch up stores the path with a copied paint in a list that undo and redo shift
 * between. onDraw paints the bitmap, then every stored path, then the path in progress, all using
 * one shared fill type that inversePaint flips.
 */
package com.ixvovik.photoeditor.PhotoFrame3D;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

public class DrawingView extends ImageView {

    private Path mPath;
    private Paint mBitmapPaint;
    Context context;
    private Paint mPaint;
    /**
     * When false, onTouchEvent returns false, so touches pass through and no stroke is drawn.
     */
    public boolean enablezoom = true;

    /**
     * Committed strokes, oldest first; undonePaths is the redo stack and is emptied when a new
     * stroke is added.
     */
    private ArrayList<New_Path> paths = new ArrayList<>();
    private ArrayList<New_Path> undonePaths = new ArrayList<>();

    public Canvas mCanvas;
    private Bitmap mBitmap;


    public int width;
    public int height;


    /**
     * Shifts drawing above the finger by brushMove * 10 pixels; for example, brushMove 3 draws 30
     * px higher than the touch point.
     */
    public int brushMove;


    public int brushSize = 30;
    public int eraserSize = 20;
    /**
     * A single fill type shared by the stroke in progress and every stored path.
     */
    Path.FillType ft = Path.FillType.WINDING;
    public int blurSize = 30;


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DrawingView(Activity c) {
        super(c);
        DisplayMetrics om = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(om);

        int w = om.widthPixels;
        int h = om.heightPixels;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // With CLEAR the green color never shows; stroked pixels become transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setDither(true);
        mPaint.setColor(Color.GREEN);
        mPaint.setMaskFilter(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(brushSize);
        context = c;

        mPath = new Path();
        mBitmapPaint = new Paint();
        mBitmapPaint.setColor(Color.TRANSPARENT);
        // A hardware layer keeps the CLEAR strokes composited within this view's own layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Sized from the display metrics, not from the view's own measured size.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); //bitmap the size of the display
        mCanvas = new Canvas(mBitmap); //canvas drawing into that bitmap
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mBitmap, 0, 0, null);

        for (New_Path p : paths) {
            Paint paint = p.p;
            Path path = p.path;
            // Applied on every draw, so a flip from inversePaint affects all stored strokes at
            // once.
            path.setFillType(ft);
            canvas.drawPath(path, paint);
        }

        canvas.drawPath(mPath, mPaint);


    }

    /**
     * Moves under 4 px on both axes are skipped: from (100,100), a move to (102,103) is ignored,
     * while a move to (105,101) extends the path.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private float mX, mY;

    private void touch_start(float x, float y) {
        mPaint.setStrokeWidth(brushSize);

        mPath.moveTo(x, y);
        mPath.setFillType(ft);
        mX = x;
        mY = y;
    }

    private boolean isInverse;

    private void touch_move(float x, float y) {


        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        {
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Uses the previous point as the control point and the midpoint as the end, which
                // smooths the curve between samples.
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
                mCanvas.drawPath(mPath, mPaint);
                // mX and mY were just set to x and y, so the indicator sits at x minus
                // DisplayWidth*20/480 (for example 45 px at width 1080). The vertical offset is
                // 80/480 of the width below 500 px wide and 60/480 otherwise; at 1080 that is 135
                // px.
                if (ThreeDPhotoFrameActivity.DisplayWidth < 500) {
                    ThreeDPhotoFrameActivity.imgCircleToucher.setVisibility(View.VISIBLE);
                    ThreeDPhotoFrameActivity.imgCircleToucher.setX((mX + x) / 2 - (ThreeDPhotoFrameActivity.DisplayWidth * 20 / 480));
                    ThreeDPhotoFrameActivity.imgCircleToucher.setY((mY + y) / 2 + (ThreeDPhotoFrameActivity.DisplayWidth * 80 / 480));
                } else {
                    ThreeDPhotoFrameActivity.imgCircleToucher.setVisibility(View.VISIBLE);
                    ThreeDPhotoFrameActivity.imgCircleToucher.setX((mX + x) / 2 - (ThreeDPhotoFrameActivity.DisplayWidth * 20 / 480));
                    ThreeDPhotoFrameActivity.imgCircleToucher.setY((mY + y) / 2 + (ThreeDPhotoFrameActivity.DisplayWidth * 60 / 480));
                }
            }
        }
    }

    private void touch_up() {
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);

        // Shadows the field: each stored stroke gets a fresh paint with the current brush width
        // and blur, so later setBrushSize or setHardnessSize calls do not change saved strokes.
        Paint mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(brushSize);
        mPaint.setMaskFilter(this.mPaint.getMaskFilter());

        // Adding a stroke empties the redo stack, so redo cannot bring back strokes undone before
        // this one.
        paths.add(new New_Path(mPath, mPaint));
        undonePaths.clear();
        // A new Path is needed because the old one is now owned by the stored New_Path; resetting
        // it would erase that stroke.
        mPath = new Path();
        ThreeDPhotoFrameActivity.imgCircleToucher.setVisibility(View.GONE);


    }


    /**
     * Does not assign the argument: WINDING becomes INVERSE_WINDING and any other value becomes
     * WINDING, so passing the current ft flips it.
     */
    public void setFillType(Path.FillType ft) {
        if (ft == Path.FillType.WINDING) {
            this.ft = Path.FillType.INVERSE_WINDING;
        } else {
            this.ft = Path.FillType.WINDING;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablezoom) {
            return false;
        } else {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down, move and up are the only actions handled; any other action is still
                    // consumed by returning true.
                    touch_start(x, y - brushMove * 10);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:


                    touch_move(x, y - brushMove * 10);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            return true;
        }
    }

    /**
     * Clears only the stroke in progress; stored paths and the bitmap stay unchanged.
     */
    public void resetPath(boolean reset) {
        mPath.reset();

    }

    public void inversePaint() {

        setFillType(ft);
        invalidate();
    }


    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            // Redo and undo work as stacks: each takes the last element from one list and appends
            // it to the other, and shows a toast when the source list is empty.
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        } else {
            Toast.makeText(getContext(), "Can't Redo More", Toast.LENGTH_SHORT).show();

        }


    }

    public void setBrushSize(int size) {
        brushSize = size;
        // touch_start also reapplies brushSize, so the new width takes effect at the next stroke
        // at the latest.
        mPaint.setStrokeWidth(brushSize);

    }


    public void setHardnessSize(int size) {
        blurSize = size;
        // The blur radius equals size and stays on mPaint; touch_up copies it into each saved
        // stroke's paint.
        mPaint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.NORMAL));

    }


    public void onClickUndo() {
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        } else {
            Toast.makeText(getContext(), "Can't Undo More", Toast.LENGTH_SHORT).show();

        }

    }
}
