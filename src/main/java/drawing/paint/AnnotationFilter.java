/*
 * Wraps a RenderContext drawn onto a 1x1 bitmap, which exists only to measure text layout and
 * report resolution, never to hold an image. create builds the surface and context; layoutText
 * measures with them. close releases both and sets them to null, so later calls stop using them:
 * layoutText then throws, and the resolution getters fall back to 96.
 */
package drawing.paint;

import app.arrays.Disposable;
import app.array2.ObjectSink;
import app.canvas.Bitmap2;
import app.canvas.FloatSize;
import app.canvas.EmfPen;
import app.canvas.RenderContext;
import app.canvas.StringFormat;
import psd.error.InvalidOperationException;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.Closeable;

public class AnnotationFilter implements Disposable, Closeable {
    private RenderContext graphics;
    private Bitmap2 surface;
    private boolean disposed;

    private AnnotationFilter(final RenderContext graphics, final Bitmap2 surface) {
        this.disposed = false;
        this.graphics = graphics;
        this.surface = surface;
    }

    /**
     * Any failure while building the surface or context, of any Throwable type, is rethrown as
     * InvalidOperationException.
     */
    public static AnnotationFilter create() {
        try {
            int screenResolution = 0;
            try {
                // The headless check comes first because Toolkit.getScreenResolution throws
                // HeadlessException when no display exists; that exception is caught below anyway,
                // so resolution stays 0.
                if (Toolkit.getDefaultToolkit() != null && !GraphicsEnvironment.isHeadless()) {
                    screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
                }
            } catch (HeadlessException ex) {
                // no display: keep the default resolution
            }
            final Bitmap2 surface = new Bitmap2(1, 1);
            // When resolution is still 0 the bitmap keeps whatever default resolution Bitmap2
            // gives it.
            if (screenResolution > 0) {
                surface.setResolution((float) screenResolution, (float) screenResolution);
            }
            final RenderContext graphics = RenderContext.fromBitmap(surface);
            final AnnotationFilter _metricsGraphics = new AnnotationFilter(graphics, surface);
            return _metricsGraphics;
        } catch (final Throwable e) {
            throw new InvalidOperationException("Cannot create graphics", e);
        }
    }

    public static AnnotationFilter createAntiAliased(final int diameterX, final int diameterY, final int resolution) {
        final AnnotationFilter instance = create();
        instance.graphics.setStrokeStyle(2);
        instance.graphics.setJoinStyle(2);
        instance.graphics.setInterpolation(2);
        return instance;
    }

    public final FloatSize layoutText(final String text, final EmfPen font, final FloatSize layoutArea, final StringFormat format) {
        if (this.graphics == null) {
            throw new InvalidOperationException("Cannot get measure string, because the graphics is not initialized");
        }
        return this.graphics.layoutText(text, font, layoutArea, format);
    }

    @Override
    public final void close() {
        if (this.graphics != null) {
            this.graphics.dispose();
            this.graphics = null;
        }
        if (this.surface != null) {
            this.surface.dispose();
            this.surface = null;
        }
    }

    @Override
    public final void dispose() {
        if (!this.disposed) {
            this.close();
            this.disposed = true;
        }
        ObjectSink.discard(this);
    }

    public final float getDpiY() {
        if (this.graphics == null) {
            return 96.0f;
        }
        return this.graphics.getDpiY();
    }

    public final float getDpiX() {
        if (this.graphics == null) {
            return 96.0f;
        }
        return this.graphics.getDpiX();
    }
}
