/*
 * Wraps a map of font properties. One constructor adopts an existing dictionary. The other seeds
 * the size, kerning, language and numeral flags. Each setter stores its value under a fixed key
 * through setProperty.
 */
package app.psd.metadata;

import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;

public class FontSettings extends PropertyHolder {
    public FontSettings(HashDictionary<String, Object> map) {
        super(map);
    }

    public FontSettings(boolean createDefaultProperties) {
        if (createDefaultProperties) {
            return;
        }
        // Each setter writes straight into the inherited property map, so these calls leave five
        // keys set once construction finishes.
        setFontSize(24.0d);
        setAutoKerning(true);
        setKerning(0);
        setLanguage(14);
        setHindiNumbers(false);
    }

    public final void setLanguage(int value) {
        setProperty("Language", value);
    }

    public final void setAutoKerning(boolean value) {
        setProperty("AutoKerning", value);
    }

    public final void setKerning(int value) {
        setProperty("Kerning", value);
    }

    public final void setFontSize(double fontSize) {
        setProperty("FontSize", fontSize);
    }

    public final void setHindiNumbers(boolean value) {
        setProperty("HindiNumbers", value);
    }
}
