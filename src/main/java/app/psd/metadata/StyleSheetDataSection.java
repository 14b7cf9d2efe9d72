/*
 * Wraps a FontSettings object, built either from the nested "StyleSheetData" entry of a supplied
 * dictionary or from a boolean flag. Both constructors finish by subscribing a SettingsHandler to
 * its observers.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;

public class StyleSheetDataSection extends PropertyHolder {
    private FontSettings sheet;

    public StyleSheetDataSection(HashDictionary<String, Object> dictionary) {
        super(dictionary);
        this.sheet = new FontSettings(
            this.getOrCreateProperty(HashDictionary.class, "StyleSheetData")
        );
        this.wireStyleSheet();
    }

    /**
     * With no dictionary given, the FontSettings is built from the flag alone.
     */
    public StyleSheetDataSection(boolean enabled) {
        this.sheet = new FontSettings(enabled);
        this.wireStyleSheet();
    }

    private void wireStyleSheet() {
        this.sheet.observers.add(new SettingsHandler(this));
    }

    /**
     * Called by the listeners on this section's parts: any change of a part marks this section
     * dirty.
     */
    static void dispatch(StyleSheetDataSection owner, Object sender, Marker2 context) {
        owner.markDirty();
    }
}
