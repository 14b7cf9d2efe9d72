/*
 * SVG option holder that adds a decoder, a page canvas, a counter and an embedded flag to the
 * shared image options; callers read the canvas and the flag, and set the canvas.
 * newInstance clones it through the private copy constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import app.svg.parse.SvgDecoder;

public class ConstructorInfo extends ImageOptions {

    private boolean enabled = false;
    private SvgDecoder loader;
    private int n1 = 1;
    private Canvas2 parser;

    public ConstructorInfo() {
    }

    /**
     * Copies the base options first and then the four own fields by reference, so a clone shares
     * the same loader and parser objects as its source.
     */
    private ConstructorInfo(final ConstructorInfo control) {
        super(control);
        this.loader = control.loader;
        this.n1 = control.n1;
        this.parser = control.parser;
        this.enabled = control.enabled;
    }

    /** The resource handler that keeps the images and fonts a saved page refers to. */
    public final SvgDecoder getLoader() {
        return this.loader;
    }

    public final Canvas2 getCanvas() {
        return this.parser;
    }

    public final void setCanvas(Canvas2 canvas) {
        this.parser = canvas;
    }

    public final boolean isEmbedded() {
        return this.enabled;
    }

    @Override
    protected final Object newInstance() {
        return new ConstructorInfo(this);
    }
}
