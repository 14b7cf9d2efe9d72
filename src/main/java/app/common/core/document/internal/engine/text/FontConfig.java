/*
 * Holds spacing settings and a metrics table keyed by font family name.
 */
package app.common.core.document.internal.engine.text;

import java.util.Arrays;
import java.util.List;

import app.collections.Hashtable2;

public class FontConfig
{
    public static final List<String> fontFamilies = Arrays.asList(new String[] { "Arial", "Times", "Courier" });
    
    public float lineSpacing;
    public float wordSpacing;
    public float letterSpacing;
    public Hashtable2 metrics;
    
    public FontConfig() {
        metrics = new Hashtable2();
        // Seeds one null-valued entry per listed family, so each default family name is present in
        // the table before any metrics are stored.
        for (final String defaultFamilyName : FontConfig.fontFamilies) {
            metrics.replaceEntry(defaultFamilyName, null);
        }
    }
}
