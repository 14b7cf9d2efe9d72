/*
 * Image state that is marked dirty as soon as it is constructed.
 */
package brush.gradient;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

final class FlaggedBrush extends ImageState {
    /**
     * Initializes a new instance of the FlaggedBrush class.
     */
    FlaggedBrush() {
        super();
        this.setDirty(true);
    }
}
