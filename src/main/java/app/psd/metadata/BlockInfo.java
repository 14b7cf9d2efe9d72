/*
 * Forwards each event it receives, with its sender and marker, to FieldOptions.dispatch for the
 * FieldOptions given at construction.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class BlockInfo extends TypedHandler {
    private FieldOptions owner;

    BlockInfo(FieldOptions owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object sender, Marker2 e) {
        FieldOptions.dispatch(this.owner, sender, e);
    }
}
