/*
 * Base for hue resources sharing an enabled flag (default true), a size (default 100) and a fixed
 * id, with each subclass supplying its palette.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public abstract class AbstractHueResource extends RawBytesBlock {
    
    protected AbstractHueResource() {
    }

    private boolean enabled = true;
    private int size = 100;

    public final int getSize() { return size; }
    public final void setEnabled(boolean value) { enabled = value; }
    public final boolean isEnabled() { return enabled; }
    public final void setSize(int value) { size = value; }

    public abstract Color2 getPalette();

    @Override
    public int getId() {
        return 0x7068666C;
    }
}
