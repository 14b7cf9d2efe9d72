/*
 * Image options carrying an integer flags value, which newInstance copies along with the base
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
     * Copies the base options through super(source) and then flags4.
     */
    private CloneableBase(CloneableBase source) {
        super(source);
        this.flags4 = source.flags4;
    }

    private int flags4;

    public final int getFlags5() {
        return this.flags4;
    }
}
