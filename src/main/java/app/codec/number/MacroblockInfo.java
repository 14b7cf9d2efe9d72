/*
 * Dictionary type that also exposes its content as a PdfStream.
 */
package app.codec.number;

import pdf.stream.PdfStream;

public interface MacroblockInfo extends PdfDictionary{
    PdfStream getContent();
}
