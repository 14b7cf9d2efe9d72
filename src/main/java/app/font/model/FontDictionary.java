/*
 * Declares what a font model exposes for its CID metrics: system info, width array, /CIDToGIDMap
 * and widths, plus setters for the CMap and the widths.
 */
package app.font.model;

/**
 * A font dictionary exposing its system info, its width array and its
 * character code maps.
 */
public interface FontDictionary extends FontModel {

    public MetricsSource getSystemInfo();

    /**
     * @return the width array of this font.
     */
    public WidthArray getWidthArray();

    /**
     * @return the /CIDToGIDMap of this font.
     */
    public EmbeddedCMap getCidToGidMap();

    public void setCMap(EmbeddedCMap toUnicodeMap);

    public void setWidths(final FontFileHolder widths);

    public FontFileHolder getWidths();
}
