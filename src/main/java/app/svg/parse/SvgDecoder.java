/*
 * Contract for decoding byte buffers to strings, chunked or whole, and for visiting item records.
 */
package app.svg.parse;

import app.model.record.ItemRecord;

public interface SvgDecoder {
   String decodeChunk(byte[] buffer, int len, String strResult, boolean[] bResult);

   String decodeString(byte[] buffer, String strResult);

   void visit(ItemRecord node);
}
