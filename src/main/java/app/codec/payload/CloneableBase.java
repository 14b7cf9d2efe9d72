/*
 * Image options carrying the EPS subformat to create, which newInstance copies with the base
 * options when cloning.
 */
package app.codec.payload;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;

public class CloneableBase extends ImageOptions {
    /**
     * clone instance
     */
    @Override
    protected final Object newInstance() {
        Object newOptions = new CloneableBase(this);
        return newOptions;
    }

    public CloneableBase() {
    }

    /**
     * Copies the base options through super(source) and then subformat.
     */
    private CloneableBase(CloneableBase source) {
        super(source);
        this.subformat = source.subformat;
    }

    private int subformat;

    public final int getSubformat() {
        return this.subformat;
    }
}
