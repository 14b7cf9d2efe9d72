/*
 * Forwards every event it receives, with its sender and marker, to StyleSheetSection.dispatch for
 * the StyleSheetSection given at construction.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class PropertiesHandler extends TypedHandler {
    private StyleSheetSection owner;

    PropertiesHandler(StyleSheetSection owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object sender, Marker2 e) {
        StyleSheetSection.dispatch(this.owner, sender, e);
    }
}
