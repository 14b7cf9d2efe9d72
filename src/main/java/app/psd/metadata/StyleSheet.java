/*
 * Pairs a default sheet index with a nested ParagraphProperties object. The map constructor wraps
 * the existing Properties dictionary. The other constructor sets the index to 0, builds new
 * properties and stores their map under the Properties key.
 */
package app.psd.metadata;

import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;

public final class StyleSheet extends PropertyHolder {
    private ParagraphProperties properties2;

    public StyleSheet(HashDictionary<String, Object> map) {
        super(map);
        this.properties2 = new ParagraphProperties(getOrCreateProperty(HashDictionary.class, "Properties"));
    }

    public StyleSheet(boolean createDefaultProperties) {
        setDefaultStyleSheet(0);
        this.properties2 = new ParagraphProperties(createDefaultProperties);
        setProperty("Properties", this.properties2.getProperties());
    }

    public final void setDefaultStyleSheet(int value) {
        setProperty("DefaultStyleSheet", value);
    }
}
