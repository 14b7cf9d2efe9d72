/*
 * Wraps an existing dictionary as a function-based shading. The shading type comes from the
 * dictionary's own ShadingType entry.
 */
package shading;

import app.codec.number.PdfDictionary;

/** Shading backed by an existing dictionary */
public final class FunctionBasedShading extends Shading {

    /**
     * Creates a new Function-based Shading from the given {@link PdfDictionary} instance.
     * The dictionary is not checked for its ShadingType.
     */
    public FunctionBasedShading(
            PdfDictionary shadingDictionary
    ) {
        super(shadingDictionary);
    }
}
