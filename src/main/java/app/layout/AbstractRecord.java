/*
 * Resource element that passes the parsed model and context unchanged to its base.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class AbstractRecord extends AbstractResourceElement {
    AbstractRecord(PdfStringModel dict, SignatureContext context) {
        super(dict, context);
    }
}
