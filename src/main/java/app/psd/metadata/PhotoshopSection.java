/*
 * Holds a BoxBoundsProperties built from rect.copy(), using a new Rect2 when no rectangle is
 * given. It registers those properties under "Photoshop" and subscribes a PhotoshopListener to it.
 */
package app.psd.metadata;

import app.document.resources.PropertyHolder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class PhotoshopSection extends PropertyHolder {
    private BoxBoundsProperties photoshopData;

    public PhotoshopSection() {
        this(new Rect2());
    }

    public PhotoshopSection(Rect2 rect) {
        this.photoshopData = new BoxBoundsProperties(rect.copy());
        this.addProperty("Photoshop", this.photoshopData.getProperties());
        this.wireListener();
    }

    private void wireListener() {
        this.photoshopData.observers.add(new PhotoshopListener(this));
    }
}
