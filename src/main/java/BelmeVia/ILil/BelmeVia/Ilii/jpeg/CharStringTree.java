/*
 * Base of option classes that carry nothing beyond the shared image options. Exporters pick their
 * writer by testing for this type, and subclasses clone themselves through the copy constructor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;

public abstract class CharStringTree extends ImageOptions {

    protected CharStringTree() {
    }

    /** Copies the base options of the source. */
    protected CharStringTree(final CharStringTree properties) {
        super(properties);
    }
}
