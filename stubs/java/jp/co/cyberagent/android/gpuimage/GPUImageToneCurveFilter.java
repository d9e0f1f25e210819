// Stand-in for the GPUImage library (OpenGL ES is not available here): tone curves from Photoshop .acv files.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Four tone curves (RGB composite, red, green, blue), each a list of control points in 0..1. */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    private static final String TAG = "GPUImageToneCurve";

    private PointF[] rgbCompositeControlPoints = identity();
    private PointF[] redControlPoints = identity();
    private PointF[] greenControlPoints = identity();
    private PointF[] blueControlPoints = identity();

    public GPUImageToneCurveFilter() {
    }

    /**
     * Reads a Photoshop curves (.acv) file: big-endian 16-bit numbers — version, number of curves, then per curve
     * its number of points followed by (output, input) pairs in 0..255. The first four curves are the RGB
     * composite, red, green and blue; a missing curve stays a straight line. The stream is closed. An unreadable
     * file leaves the current curves unchanged.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        if (input == null) {
            return;
        }
        DataInputStream in = new DataInputStream(input);
        try {
            in.readShort(); // version
            int curveCount = in.readShort();
            if (curveCount < 0) {
                throw new IOException("negative curve count " + curveCount);
            }
            PointF[][] curves = new PointF[][]{identity(), identity(), identity(), identity()};
            for (int curve = 0; curve < curveCount && curve < curves.length; curve++) {
                int pointCount = in.readShort();
                if (pointCount < 0 || pointCount > 256) {
                    throw new IOException("bad point count " + pointCount);
                }
                PointF[] points = new PointF[pointCount];
                for (int p = 0; p < pointCount; p++) {
                    int output = in.readShort();
                    int inputLevel = in.readShort();
                    points[p] = new PointF(inputLevel / 255f, output / 255f);
                }
                curves[curve] = points;
            }
            rgbCompositeControlPoints = curves[0];
            redControlPoints = curves[1];
            greenControlPoints = curves[2];
            blueControlPoints = curves[3];
        } catch (IOException e) {
            Log.w(TAG, "cannot read the curve file", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    public PointF[] getRedControlPoints() {
        return copy(redControlPoints);
    }

    public PointF[] getBlueControlPoints() {
        return copy(blueControlPoints);
    }

    private static PointF[] identity() {
        return new PointF[]{new PointF(0f, 0f), new PointF(0.5f, 0.5f), new PointF(1f, 1f)};
    }

    private static PointF[] copy(PointF[] points) {
        PointF[] out = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            out[i] = new PointF(points[i].x, points[i].y);
        }
        return out;
    }
}
