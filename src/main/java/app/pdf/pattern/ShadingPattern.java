/*
 * Pattern object that either wraps an existing object or builds a new dictionary with PatternType
 * 2 around a given shading dictionary. getShading reads the Shading entry and picks a shading
 * class from its ShadingType number. It keeps the result, so later calls return the same object
 * without reading the dictionary again.
 */
package app.pdf.pattern;

import app.arrays.ArgumentOutOfRangeException;
import app.codec.number.ArrayHolder;
import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import app.collect.Types;
import pdf.factory.PdfObjectFactory;
import shading.AxialShading;
import shading.CoonsPatchShading;
import shading.FreeFormMeshShading;
import shading.FunctionBasedShading;
import shading.LatticeMeshShading;
import shading.ShadingDictionary;
import shading.TensorPatchShading;
import shading.TypedShading;

public final class ShadingPattern extends AbstractPattern {
    /**
     * Set by the first successful getShading call and never reset, so later edits to the Shading
     * entry are not seen.
     */
    private TypedShading cachedShading;

    public ShadingPattern(PdfStringModel baseObject) {
        super(baseObject);
    }

    public ShadingPattern(CosDocument document, PdfDictionary dictionary) {
        super(document);

        // Builds the Pattern dictionary with the given shading dictionary as its Shading entry,
        // then makes it this object's value.
        PdfDictionary dictionary2 = PdfObjectFactory.newDictionary(document);

        dictionary2.putValue("Type", PdfObjectFactory.newName("Pattern"));
        dictionary2.putValue("PatternType", PdfObjectFactory.newInteger(2));
        dictionary2.putValue("Shading", dictionary);

        setValue(dictionary2);
    }

    public final TypedShading getShading() {
        if (cachedShading == null) {
            PdfDictionary dictionary = super.getDictionary().getValueOf("Shading").asDictionary();

            TypedShading shading = null;

            int value = dictionary.getValueOf("ShadingType").asNumber().intValue();

            // Types 1 to 3 get the dictionary as it is. Types 4 to 7 get it cast to ArrayHolder,
            // so for those types the shading object must also be an ArrayHolder or the cast fails.
            switch (value) {
                case 1:
                    shading = new FunctionBasedShading(dictionary);
                    break;

                case 2:
                    shading = new AxialShading(dictionary);
                    break;

                case 3:
                    shading = new ShadingDictionary(dictionary);
                    break;

                case 4:
                    shading = new LatticeMeshShading(Types.cast(dictionary, ArrayHolder.class));
                    break;

                case 5:
                    shading = new FreeFormMeshShading(Types.cast(dictionary, ArrayHolder.class));
                    break;

                case 6:
                    shading = new CoonsPatchShading(Types.cast(dictionary, ArrayHolder.class));
                    break;

                case 7:
                    shading = new TensorPatchShading(Types.cast(dictionary, ArrayHolder.class));
                    break;

                default:
                    // Any other ShadingType, for example 0 or 8, throws before the cache is set,
                    // so the next call reads and checks the dictionary again.
                    throw new ArgumentOutOfRangeException();
            }

            cachedShading = shading;
        }

        return cachedShading;
    }
}
