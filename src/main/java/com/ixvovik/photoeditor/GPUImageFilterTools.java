/*
 * Maps a 0..100 slider percentage onto a GPUImage filter's own parameter. FilterAdjuster picks one
 * of four adjusters by the filter's runtime class: contrast, brightness, saturation or vignette.
 * It binds that adjuster to the filter once in its constructor, and each later adjust call turns
 * the percentage linearly into the parameter's range and sets it on the filter. FilterType tags an
 * effect as a plain pass-through or a tone curve, and EffectService and FilterAdapter use that tag
 * to decide how a thumbnail is filtered.
 */
package com.ixvovik.photoeditor;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, TONE_CURVE
    }

    public static class FilterAdjuster {
        /**
         * Null when the filter is none of the four supported kinds, in which case adjust does
         * nothing.
         */
        private final Adjuster<? extends GPUImageFilter> adjuster;

        /**
         * The instanceof chain hands each adjuster exactly the filter type it casts to, so the
         * unchecked cast in Adjuster.filter matches here.
         */
        public FilterAdjuster(final GPUImageFilter filter) {
            if (filter instanceof GPUImageContrastFilter) {
                adjuster = new ContrastAdjuster().filter(filter);
            } else if (filter instanceof GPUImageBrightnessFilter) {
                adjuster = new BrightnessAdjuster().filter(filter);
            } else if (filter instanceof GPUImageSaturationFilter) {
                adjuster = new SaturationAdjuster().filter(filter);
            } else if (filter instanceof GPUImageVignetteFilter) {
                adjuster = new VignetteAdjuster().filter(filter);
            } else {
                adjuster = null;
            }
        }

        /** Sets the filter's value from a percentage 0..100 of its range. */
        public void adjust(final int percentage) {
            if (adjuster != null) {
                adjuster.adjust(percentage);
            }
        }

        private abstract class Adjuster<T extends GPUImageFilter> {
            private T filter;

            @SuppressWarnings("unchecked")
            public Adjuster<T> filter(final GPUImageFilter filter) {
                this.filter = (T) filter;
                return this;
            }

            public T getFilter() {
                return filter;
            }

            public abstract void adjust(int percentage);

            /**
             * Linear map where 0 gives start and 100 gives end; for example 25 on -1..1 gives
             * 2*25/100-1 = -0.5. Values outside 0..100 are not clamped and extrapolate, so 150 on
             * 0..2 gives 3.0.
             */
            protected float range(final int percentage, final float start, final float end) {
                return (end - start) * percentage / 100.0f + start;
            }
        }

        private class ContrastAdjuster extends Adjuster<GPUImageContrastFilter> {
            @Override
            public void adjust(final int percentage) {
                // 50 gives 1.0, the midpoint of 0..2.
                getFilter().setContrast(range(percentage, 0.0f, 2.0f));
            }
        }

        private class BrightnessAdjuster extends Adjuster<GPUImageBrightnessFilter> {
            @Override
            public void adjust(final int percentage) {
                getFilter().setBrightness(range(percentage, -1.0f, 1.0f));
            }
        }

        private class SaturationAdjuster extends Adjuster<GPUImageSaturationFilter> {
            @Override
            public void adjust(final int percentage) {
                getFilter().setSaturation(range(percentage, 0.0f, 2.0f));
            }
        }

        private class VignetteAdjuster extends Adjuster<GPUImageVignetteFilter> {
            @Override
            public void adjust(final int percentage) {
                // Only the vignette start moves; the vignette end keeps whatever value the filter
                // already has.
                getFilter().setVignetteStart(range(percentage, 0.0f, 1.0f));
            }
        }
    }
}
