/*
 * Handler list owned by one CurveEntry; construction also creates a ChildPropagator for it without
 * keeping a reference.
 */
package psd.layer.effects;

import app.array2.TypedHandler;
import image.png.util.ElementList;

final class EntryObserver extends ElementList<TypedHandler> {
    private CurveEntry entry;

    EntryObserver(CurveEntry entry) {
        this.entry = entry;
        new ChildPropagator(this);
    }
}
