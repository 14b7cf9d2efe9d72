/*
 * Wraps the "StyleSheet" entry, obtained from the dictionary given to super, in a
 * StyleSheetDataSection and subscribes an ObjectHandler to that section's observers. The nesting
 * therefore runs StyleSheet, then StyleSheetData inside it.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;

public final class StyleSheetSection extends PropertyHolder {
    private StyleSheetDataSection styleSheet;

    public StyleSheetSection(HashDictionary<String, Object> dictionary) {
        super(dictionary);
        this.styleSheet = new StyleSheetDataSection(
            (HashDictionary<String, Object>)this.getOrCreateProperty(HashDictionary.class, "StyleSheet")
        );
        this.wireListener();
    }

    private void wireListener() {
        this.styleSheet.observers.add(new PropertiesHandler(this));
    }

    /**
     * Called by the listeners on this section's parts: any change of a part marks this section
     * dirty.
     */
    static void dispatch(StyleSheetSection owner, Object sender, Marker2 context) {
        owner.markDirty();
    }
}
