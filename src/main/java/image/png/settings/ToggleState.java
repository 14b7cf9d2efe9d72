/*
 * Image state with a disabled flag that starts out not dirty.
 */
package image.png.settings;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public final class ToggleState extends ImageState {
    private boolean enabled = false;

    public ToggleState() {
        // Runs after the base constructor, so the dirty flag ends up false.
        this.setDirty(false);
    }
}
