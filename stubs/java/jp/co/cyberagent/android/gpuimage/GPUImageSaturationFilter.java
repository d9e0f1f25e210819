// Stand-in for the GPUImage library (OpenGL ES is not available here): saturation.
package jp.co.cyberagent.android.gpuimage;

/** Saturation 0..2, 1 = unchanged. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter() {
        this(1.0f);
    }

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getSaturation() {
        return saturation;
    }
}
