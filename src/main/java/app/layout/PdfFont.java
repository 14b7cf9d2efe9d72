/*
 * An OpacityAnnotation that wraps the dictionary's FS entry in a FileAttachment when present,
 * leaving fileSpec null otherwise.
 */
package app.layout;

import app.codec.number.PdfStringModel;

public final class PdfFont extends OpacityAnnotation {
    private FileAttachment fileSpec;
    
    PdfFont(PdfStringModel dict, SignatureContext document) {
        super(dict, document);
        if (dict.asDictionary().getEntry("FS") != null) {
            this.fileSpec = new FileAttachment(dict.asDictionary().getEntry("FS"));
        }
    }
}
