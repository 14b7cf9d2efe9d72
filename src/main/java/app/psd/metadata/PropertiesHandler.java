/*
 * Forwards every event it receives, with its sender and marker, to FieldAnnotation.dispatch for
 * the FieldAnnotation given at construction.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class PropertiesHandler extends TypedHandler {
    private FieldAnnotation owner;

    PropertiesHandler(FieldAnnotation owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object sender, Marker2 e) {
        FieldAnnotation.dispatch(this.owner, sender, e);
    }
}
