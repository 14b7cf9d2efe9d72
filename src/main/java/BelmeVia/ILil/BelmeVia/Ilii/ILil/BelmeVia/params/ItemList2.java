/*
 * Pairs an AffineTransform2 head with an Item array. The array is stored and returned by
 * reference, so element edits made after setItems show up through getItems.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;

public final class ItemList2 extends LinkRecord {
    private AffineTransform2 head;
    private Item[] items;

    public final void setItems(Item[] items) {
        this.items = items;
    }

    public final AffineTransform2 getHead() {
        return this.head;
    }

    public final void setHead(AffineTransform2 head) {
        this.head = head;
    }

    public final Item[] getItems() {
        return this.items;
    }
}
