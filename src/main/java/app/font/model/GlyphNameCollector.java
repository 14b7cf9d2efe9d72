/*
 * The glyph names of a Type 1 font's CharSet entry, a string of names each led by a slash, such as
 * "/A/B/space". Names keep their first order and appear once; createGlyphRun writes them back in
 * the same form for the font descriptor.
 */
package app.font.model;

import app.codec.number.PdfString;
import pdf.factory.PdfObjectFactory;

import java.util.LinkedHashSet;

/**
 * Collects the glyph names of a font subset for the CharSet entry of its descriptor.
 */
public class GlyphNameCollector {
    private final FontModel font;
    private final LinkedHashSet<String> names = new LinkedHashSet<>();

    public GlyphNameCollector(FontModel font, PdfString charSet) {
        this.font = font;
        if (charSet != null) {
            for (String name : charSet.getString().split("/")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
    }

    /**
     * The names as one string of the font's document, each led by a slash.
     */
    public final PdfString createGlyphRun() {
        StringBuilder run = new StringBuilder();
        for (String name : names) {
            run.append('/').append(name);
        }
        return PdfObjectFactory.createString(run.toString(), font, false);
    }
}
