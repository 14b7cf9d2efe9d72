/*
 * Forwards each event it receives, with its sender and marker, to RunArrayProperties.onChange for the
 * RunArrayProperties given at construction.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class BlockInfo extends TypedHandler {
    private RunArrayProperties owner;

    BlockInfo(RunArrayProperties owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object sender, Marker2 e) {
        RunArrayProperties.onChange(this.owner, sender, e);
    }
}
