/*
 * Wraps a raster image and forwards rendering, settings creation, rectangle processing and the
 * load state to it unchanged. On disposal it disposes the wrapped image only when it owns it, then
 * completes its own base release.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

/**
 * Image rendering wrapper
 */
public class DelegatingFilter extends DisposableResource implements ImageRenderer {

    /**
     * True if the source should be disposed
     */
    private boolean ownsDelegate;

    /**
     * Rendering source
     */
    private AbstractRasterImage delegate;

    /**
     * Renders image to renderer
     *
     * @param rectangle Area to render
     * @param shaper Renderer to render with
     */
    @Override
    public void renderTo(Rect2 rectangle, TextShaper shaper) {
        // Rendering goes straight to the wrapped image with the same rectangle and shaper.
        delegate.renderTo(rectangle, shaper);
    }

    /**
     * Creates settings for specified source
     *
     * @return Render settings
     */
    @Override
    public ImageMetadata createSettings() {
        return delegate.createSettings();
    }

    /**
     * Processes rectangle by converter
     *
     * @param rect Area of source
     * @param settings Render settings
     * @param converterResult Result converter
     */
    @Override
    public void processRectangle(Rect2 rect, ImageMetadata settings, PixelConverter converterResult) {
        delegate.processRectangle(rect, settings, converterResult);
    }

    /**
     * True if the source is loaded completely
     *
     * @return True if the source image is loaded completely
     */
    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    /**
     * Rendering source
     *
     * @return Rendering source
     */
    public AbstractRasterImage getDelegate() {
        return delegate;
    }

    /**
     * Disposes the managed resources
     */
    @Override
    protected final void releaseResources() {
        // A wrapper that does not own the image leaves it open for its other users; the base
        // releaseResources runs in both cases.
        if (ownsDelegate) {
            delegate.dispose();
        }

        super.releaseResources();

    }
}
