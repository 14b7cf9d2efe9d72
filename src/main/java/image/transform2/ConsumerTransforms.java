/*
 * Decides whether a path sink needs a transforming wrapper before path commands reach it.
 */
package image.transform2;

import app.graphics.outline.PathSink;

import java.awt.geom.AffineTransform;

public class ConsumerTransforms {

    /**
     * Attaches any required transform steps to the {@code delegate} consumer,
     * in order to apply the given transform {@code transform}.
     */
    public static PathSink wrap(AffineTransform transform, PathSink delegate) {
        // A null or identity transform returns delegate itself, so callers pay no per-point
        // arithmetic.
        if (transform != null && !transform.isIdentity()) {
            return new TransformedPathConsumer(delegate, transform);
        }
        // we don't need additional transform step:
        return delegate;
    }
}
