// Stand-in for the GPUImage library (OpenGL ES is not available here): a view showing its bitmap unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Shows the image set with setImage(Bitmap), fitted and centred, and keeps the filter set with setFilter. */
public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private GPUImageFilter filter = new GPUImageFilter();
    private volatile Bitmap source;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        source = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
        requestRender();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        imageView.setImageBitmap(source);
    }

    /**
     * The picture as this view shows it: a bitmap of the view's size with the image fitted and centred
     * (the image itself while the view has no size yet; null when there is neither size nor image).
     * Safe to call from a background thread.
     */
    public Bitmap capture() throws InterruptedException {
        Bitmap picture = source;
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return picture == null ? null : picture.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (picture != null && !picture.isRecycled() && picture.getWidth() > 0 && picture.getHeight() > 0) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
            new Canvas(out).drawBitmap(picture, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return out;
    }
}
