/*
 * An all group of a content model: its element particles may each occur at most once, in any
 * order (getItems).
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

class Disposable extends Particle {

    private final ObjectList items = new ObjectList();

    public ObjectList getItems() {
        return items;
    }
}
