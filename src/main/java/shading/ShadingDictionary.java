/*
 * Wraps an existing dictionary as a Shading without checking its type. The type is read from
 * ShadingType when asked.
 */
package shading;

import app.codec.number.PdfDictionary;

public final class ShadingDictionary extends Shading {
    /**
     * Creates a new shading dictionary from the given {@link PdfDictionary} instance.
     */
    public ShadingDictionary(PdfDictionary shadingDictionary) {
        super(shadingDictionary);
    }
}
