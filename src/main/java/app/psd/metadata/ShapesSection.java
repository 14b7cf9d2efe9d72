/*
 * Wraps the "Shapes" entry, obtained through getOrCreateProperty after super(dictionary) runs, in
 * a RunArrayProperties object and subscribes a BoundsListener to its observers.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;

public class ShapesSection extends PropertyHolder {
    private RunArrayProperties shapes;

    public ShapesSection(HashDictionary<String, Object> dictionary) {
        super(dictionary);
        this.shapes = new RunArrayProperties(
            this.getOrCreateProperty(HashDictionary.class, "Shapes")
        );
        this.wireListener();
    }

    private void wireListener() {
        this.shapes.observers.add(new BoundsListener(this));
    }

    /**
     * Called by the listeners on this section's parts: any change of a part marks this section
     * dirty.
     */
    static void onChange(ShapesSection owner, Object sender, Marker2 context) {
        owner.markDirty();
    }
}
