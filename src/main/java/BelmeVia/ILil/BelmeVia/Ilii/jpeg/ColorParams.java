/*
 * Image options carrying luma and chroma selector bytes, a restart byte, and arithmetic,
 * interleaved and smoothed flags, plus read access to the inherited quantization table through
 * getQuantTable. Defaults are interleaved and smoothed true, arithmetic false, and zero for the
 * selectors and restart. Every field is read-only from outside.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import xmp.metadata.XmpSerializer;

public class ColorParams extends ImageOptions {

    private byte lumaSel;
    private byte chromaSel;
    private boolean arithmetic;
    private boolean smoothed = true;
    private byte restart;
    private boolean interleaved = true;

    public ColorParams() {
    }

    /**
     * Copies the base options and then the own fields and the inherited transform, so the clone
     * shares the same quantization table object as its source.
     */
    private ColorParams(final ColorParams properties) {
        super(properties);
        this.interleaved = properties.interleaved;
        this.lumaSel = properties.lumaSel;
        this.chromaSel = properties.chromaSel;
        this.arithmetic = properties.arithmetic;
        this.restart = properties.restart;
        this.transform = properties.transform;
    }

    public final byte getLumaSel() {
        return this.lumaSel;
    }

    public final byte getRestart() {
        return this.restart;
    }

    public final boolean isArithmetic() {
        return this.arithmetic;
    }

    public final boolean isInterleaved() {
        return this.interleaved;
    }

    public XmpSerializer getQuantTable() {
        return this.transform;
    }

    public final byte getChromaSel() {
        return this.chromaSel;
    }

    @Override
    protected final Object newInstance() {
        return new ColorParams(this);
    }

    public final boolean isSmoothed() {
        return this.smoothed;
    }
}
