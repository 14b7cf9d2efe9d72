/*
 * Reads five actions from the AA dictionary of the document reached through the signature context.
 * It also keeps that document as source.
 */
package app.layout;

import app.document.model.PdfDocument;
import app.codec.number.PdfDictionary;
import app.collect.CodePageEncoding;

public final class TextStyle {
    private PdfAction wordSpacing;
    private PdfAction charSpacing;
    private PdfAction dashStyle;
    private PdfAction widgetPosition;
    private PdfAction defaultPosition;
    PdfDocument source;

    public TextStyle(SignatureContext context) {
        // When AA is absent, all five action fields stay null; source is still set below.
        if (context.getCryptoContext().getDocument().asDictionary().hasEntry("AA")) {
            PdfDictionary dict = CodePageEncoding.cast(context.getCryptoContext()
                    .getDocument().asDictionary().getEntry("AA"), PdfDictionary.class);
            // The fields take the keys in declaration order: WS, WC, DS, WP and DP, each turned
            // into an action by PdfAction.create.
            this.wordSpacing = PdfAction.create(
                    CodePageEncoding.cast(dict.getEntry("WS"), PdfDictionary.class)
            );
            this.charSpacing = PdfAction.create(
                    CodePageEncoding.cast(dict.getEntry("WC"), PdfDictionary.class)
            );
            this.dashStyle =  PdfAction.create(
                    CodePageEncoding.cast(dict.getEntry("DS"), PdfDictionary.class)
            );
            this.widgetPosition =  PdfAction.create(
                    CodePageEncoding.cast(dict.getEntry("WP"), PdfDictionary.class)
            );
            this.defaultPosition =  PdfAction.create(
                    CodePageEncoding.cast(dict.getEntry("DP"), PdfDictionary.class)
            );
        }
        // The context and its crypto context must be non-null, since both are dereferenced even
        // when AA is missing.
        source = context.getCryptoContext();
    }
}
