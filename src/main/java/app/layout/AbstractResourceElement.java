/*
 * Base for resource elements that passes a field dictionary and its SignatureContext straight to
 * Annotation2.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public abstract class AbstractResourceElement extends OpacityAnnotation {


    AbstractResourceElement(PdfStringModel fieldDictionary, SignatureContext formDocument) {
        super(fieldDictionary, formDocument);
    }

}
