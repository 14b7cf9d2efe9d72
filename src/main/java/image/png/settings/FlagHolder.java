/*
 * Image state with one boolean flag that starts false.
 */
package image.png.settings;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class FlagHolder extends ImageState {
    private boolean flag = false;

    public FlagHolder() {
    }
}
