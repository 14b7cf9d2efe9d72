/*
 * Builds a ShadingPattern over a bare shading dictionary and checks that ShadingType 1 gives a
 * FunctionBasedShading.
 */
package app.pdf.pattern;

import static org.junit.Assert.assertTrue;

import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.layout.FontSource;
import pdf.factory.PdfObjectFactory;
import shading.FunctionBasedShading;

import org.junit.Test;

/**
 * A pattern's shading is read as the kind its ShadingType names.
 */
public class ShadingPatternTest {
    @Test
    public void shadingTypeOneIsFunctionBased() {
        // The page's resource dictionary, cast to CosDocument, owns the new objects.
        CosDocument document = (CosDocument) new FontSource().getPages().addPage().getResources().getResourceDictionary();
        PdfDictionary shading = PdfObjectFactory.newDictionary(document);
        // Only the type key is set, so nothing else in the dictionary decides the kind.
        shading.putValue("ShadingType", PdfObjectFactory.newInteger(1));

        assertTrue(new ShadingPattern(document, shading).getShading() instanceof FunctionBasedShading);
    }
}
