/*
 * Sends an effect filter's output through an optional resize step into a row-consuming operation,
 * and builds a fixed 7-by-7 Lanczos-3 weight table. drawKernel creates the operation for the
 * target size, feeds rows through a Resizer whose sink is RenderSink, and always disposes the
 * operation. The progress counter values mark each stage.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.array2.MathOps;
import css.values.counters.ValueOps;
import app.image.resize.Resizer;

public final class KernelRenderer {
    /**
     * Holds weights for offsets -3..3 on each axis, stored at offset+3, each the product of the
     * two one-dimensional weights.
     */
    private static final double[][] kernel;

    static {
        kernel = new double[7][7];
        for (int i = -3; i <= 3; i++) {
            // The weight at offset 0 is its limit, 1; at other integer offsets sin(πi) is zero up
            // to rounding, so those weights are near 0.
            double sincX = 1.0;
            if (i != 0) {
                double x = i * 3.141592653589793;
                sincX = MathOps.sin(x) * 3.0 * MathOps.sin(x / 3.0) / (i * 9.869604401089358 * i);
            }
            for (int j = -3; j <= 3; j++) {
                double sincY = 1.0;
                if (j != 0) {
                    double y = 3.141592653589793 * j;
                    sincY = MathOps.sin(y) * 3.0 * MathOps.sin(y / 3.0) / (9.869604401089358 * j * j);
                }
                kernel[i + 3][j + 3] = sincX * sincY;
            }
        }
    }

    public static void drawKernel(EffectFilter src, int dstW, int dstH, int scaler) {
        ValueOps.addToCounter(src, 3);
        IntRowConsumer operation = src.createOperation(dstW, dstH);
        try {
            // With scaler 0 no rows are produced; the operation is only finished and disposed.
            if (scaler != 0) {
                ValueOps.setCounter(src, 2);
                Resizer r = Resizer.create(scaler, src.getWidth(), src.getHeight(), dstW, dstH, new RenderSink(operation), src.getCache());

                try {
                    alphaPresent t = new alphaPresent(src, r);
                    ValueOps.setCounter(src, 4);
                    FilterCache.applyCached(src, src.getBounds(), t);
                } finally {
                    // The resizer is closed even when applyCached throws, and the outer finally
                    // still disposes the operation.
                    r.close();
                }
            }

            ValueOps.setCounter(src, 5);
            operation.finish();
        } finally {
            operation.dispose();
        }
    }

    /**
     * Adapts the resizer's TextShaper callback to IntRowConsumer, passing the buffer first and the
     * rectangle and points unchanged.
     */
    final static class RenderSink implements TextShaper {
        private final IntRowConsumer target;

        RenderSink(IntRowConsumer operation) {
            this.target = operation;
        }

        @Override
        public final void shape(Rect2 srcRect, int[] buffer, Point2 adjustedStart, Point2 adjustedEnd) {
            this.target.processRow(buffer, srcRect, adjustedStart, adjustedEnd);
        }
    }
}
