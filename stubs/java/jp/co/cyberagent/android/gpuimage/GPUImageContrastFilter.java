// Stand-in for the GPUImage library (OpenGL ES is not available here): contrast.
package jp.co.cyberagent.android.gpuimage;

/** Contrast 0..4, 1 = unchanged. */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter() {
        this(1.0f);
    }

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
