/*
 * Relays each received event, with its sender and marker, to StyleSheetDataSection.dispatch for
 * the StyleSheetDataSection given at construction.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.array2.TypedHandler;

final class SettingsHandler extends TypedHandler {
    private StyleSheetDataSection owner;

    SettingsHandler(StyleSheetDataSection owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Object sender, Marker2 e) {
        StyleSheetDataSection.dispatch(this.owner, sender, e);
    }
}
