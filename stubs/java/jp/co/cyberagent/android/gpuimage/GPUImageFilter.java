// Stand-in for the GPUImage library (OpenGL ES is not available here): base filter.
package jp.co.cyberagent.android.gpuimage;

/** A filter; the subclasses keep their settings. */
public class GPUImageFilter {
}
