// Stand-in for the GPUImage library (OpenGL ES is not available here): vignette.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/** Keeps the distance from the centre (0..1) where the vignette starts. */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private float vignetteStart;

    public GPUImageVignetteFilter(PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        this.vignetteStart = vignetteStart;
    }

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }

    public float getVignetteStart() {
        return vignetteStart;
    }
}
