/*
 * A PDF stream object: a dictionary of stream parameters together with the stream's data, which
 * getContent hands out for reading and replacing.
 */
package app.codec.number;

import pdf.stream.PdfStream;

public interface ArrayHolder extends PdfDictionary {
    PdfStream getContent();
}
