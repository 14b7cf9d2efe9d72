/*
 * Holds an array of material rectangles. The array is null until setMaterials runs and is stored
 * and returned by reference, not copied.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class MaterialList extends ShapeElementBase {
    private RectangleF[] materials;

    public MaterialList(Entity source) {
        super(source);
    }

    public final RectangleF[] getMaterials() {
        return this.materials;
    }

    public final void setMaterials(RectangleF[] materials) {
        this.materials = materials;
    }
}
