/*
 * Link annotation with two construction paths. Built for a page, it writes the Link subtype into
 * its dictionary. Built from a parsed model, it reads its action from the A entry and its
 * destination from the Dest entry. setAction stores the action and rewrites A.
 */
package app.layout;

import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfStringModel;
import app.collect.CodePageEncoding;

public final class LinkAnnotation extends PdfAnnotation {
    private PdfAction action;
    private Destination destination;

    public LinkAnnotation(PageWrapper page, Bounds rect) {
        super(page, rect);
        getDict().putValue("Subtype", new PdfName2("Link"));
        if (action != null) {
            getDict().putValue("A", action.getTargetDictionary());
        }
        Destination dest = destination;
        // Dest is written only for a PdfDestination; other Destination kinds add no entry.
        if (dest != null && (dest instanceof PdfDestination)) {
            getDict().putValue("Dest", CodePageEncoding.cast(destination, PdfDestination.class).getArray());
        }
    }

    LinkAnnotation(PdfStringModel model, SignatureContext context) {
        super(model, context);
        PdfDictionary dict = model.asDictionary();
        // A model without a dictionary leaves both action and destination null.
        if (dict == null) {
            return;
        }
        if (dict.hasEntry("A")) {
            action = PdfAction.create(dict.getValueOf("A").asDictionary());
        }
        if (dict.hasEntry("Dest")) {
            destination = Destinations.createDestination(dict.getValueOf("Dest"));
        }
    }

    public final void setAction(PdfAction pdfAction) {
        action = pdfAction;
        // A null pdfAction throws NullPointerException here, after the field has already been
        // replaced.
        if (pdfAction.getTargetDictionary() == null) {
            getDict().putValue("A", action.getTargetDictionary());
            return;
        }
        getDict().putValue("A", pdfAction.getTargetDictionary());
    }
}
