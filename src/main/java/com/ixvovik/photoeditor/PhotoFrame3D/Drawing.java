/*
 * Holds one stroke as a Path plus its own Paint, and draw renders the path with that paint.
 * strokeWidth and color are only stored; neither is applied to the paint, so changing them does
 * not change what draw produces.
 */
package com.ixvovik.photoeditor.PhotoFrame3D;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Drawing {
    private Path path;
    private int strokeWidth;
    private int color;
    private Paint paint;

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Drawing(Path p, int strokeWidth, int color, Paint basePaint) {
        // Copies basePaint, so later edits to the caller's paint leave this stroke unchanged.
        this.paint = new Paint(basePaint);
        this.path = p;
        this.strokeWidth = strokeWidth;
        this.setColor(color);
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path p) {
        this.path = p;
    }


    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }


}
