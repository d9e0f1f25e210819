/*
 * Pairs a stroke's Path with the Paint used to draw it; DrawingView keeps these in its undo and
 * redo lists.
 */
package com.ixvovik.photoeditor.PhotoFrame3D;

import android.graphics.Paint;
import android.graphics.Path;

public class New_Path {
    public New_Path(Path path, Paint p) {
        this.path = path;
        this.p = p;
    }

    public Path path;
    public Paint p;

}
