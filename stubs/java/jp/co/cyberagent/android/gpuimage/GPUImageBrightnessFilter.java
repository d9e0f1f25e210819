// Stand-in for the GPUImage library (OpenGL ES is not available here): brightness.
package jp.co.cyberagent.android.gpuimage;

/** Brightness -1..1, 0 = unchanged. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter() {
        this(0.0f);
    }

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public float getBrightness() {
        return brightness;
    }

}
