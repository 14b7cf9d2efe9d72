/*
 * Builds a shared lookup table from SVG presentation attribute names to their default values,
 * stored as text and filled once by a static initializer when the class is first loaded. Callers
 * read it through the public static field. Nothing here parses the values into numbers, colors or
 * keywords.
 */
package app.css2;

import app.collections2.HashDictionary;

/**
 * Default values of the SVG presentation attributes.
 */
public final class DefaultStyles {
    /**
     * Only the reference is final; the dictionary itself is the single instance that every caller
     * reads.
     */
    public final static HashDictionary<String, String> defaults;

    static {
        defaults = new HashDictionary<String, String>();
        // Keys are the lowercase hyphenated attribute names and values stay strings, so numeric
        // defaults such as "1" for fill-opacity or "4" for stroke-miterlimit must be parsed by
        // whoever reads them.
        defaults.add("alignment-baseline", "auto");
        defaults.add("baseline-shift", "baseline");
        defaults.add("clip", "auto");
        defaults.add("clip-path", "none");
        defaults.add("color", "black");
        defaults.add("color-interpolation", "sRGB");
        defaults.add("color-rendering", "auto");
        defaults.add("direction", "ltr");
        defaults.add("display", "inline");
        defaults.add("dominant-baseline", "auto");
        defaults.add("cursor", "auto");
        // fill defaults to black while stroke defaults to none, so an element that sets neither is
        // filled but not outlined.
        defaults.add("fill", "black");
        defaults.add("fill-opacity", "1");
        defaults.add("fill-rule", "nonzero");
        defaults.add("filter", "none");
        defaults.add("font-size", "medium");
        defaults.add("font-size-adjust", "none");
        defaults.add("font-stretch", "normal");
        defaults.add("font-style", "normal");
        defaults.add("font-variant", "normal");
        defaults.add("font-weight", "normal");
        defaults.add("glyph-orientation-horizontal", "0deg");
        defaults.add("glyph-orientation-vertical", "auto");
        defaults.add("kerning", "auto");
        defaults.add("letter-spacing", "normal");
        defaults.add("marker", "none");
        defaults.add("marker-end", "none");
        defaults.add("marker-mid", "none");
        defaults.add("marker-start", "none");
        defaults.add("mask", "none");
        defaults.add("opacity", "1");
        defaults.add("stroke", "none");
        defaults.add("stroke-dasharray", "none");
        defaults.add("stroke-dashoffset", "0");
        defaults.add("stroke-linecap", "butt");
        defaults.add("stroke-linejoin", "miter");
        defaults.add("stroke-miterlimit", "4");
        defaults.add("stroke-opacity", "1");
        defaults.add("stroke-width", "1");
        defaults.add("text-anchor", "start");
        defaults.add("text-decoration", "none");
        defaults.add("unicode-bidi", "normal");
        defaults.add("visibility", "visible");
        defaults.add("word-spacing", "normal");
        defaults.add("writing-mode", "lr-tb");
    }
}
