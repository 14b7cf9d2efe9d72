/*
 * Image state that carries a font descriptor, with a new Arial, size 16 descriptor created for
 * each instance.
 */
package image.png.settings;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class FontHolder extends ImageState {
    private FontDescriptor font;

    /**
     * Returns the font descriptor for the image state.
     */
    public final FontDescriptor getFont() {
        return this.font;
    }

    public FontHolder() {
        // Each instance gets its own descriptor object, so instances never share one.
        this.font = new FontDescriptor("Arial", 16.0f, 0);
    }
}
