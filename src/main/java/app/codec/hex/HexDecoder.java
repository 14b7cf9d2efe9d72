/*
 * Decodes hex-digit text from the source stream into bytes on the target, skipping whitespace and
 * stopping at '>'. Digits pair up as high then low nibble, and any other character raises an
 * exception.
 */
package app.codec.hex;

import app.arrays.CharCategories;
import app.arrays.Int32Helper;
import app.arrays.SystemErrorException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.bitstream.ByteCharHelper;
import lib.pdf.core.engine.filters.Filter2;

public final class HexDecoder implements Filter2 {

 @Override public final int getInnerException() {return 3;}

 @Override
 public final void apply(AsyncStream source,AsyncStream target,int bufferLength,Object...decodeParams) {
  // Both streams are rewound, so decoding always starts at offset zero of each, whatever their
  // earlier position.
  source.seek(0L,0);
  target.seek(0L,0);
  boolean highNibble=true;
  int high=0;
  for(int i=0;i<source.getLength();i++) {
   int b=source.readByte()&0xFF;
   // '>' ends the hex data
   if(b==62)break;
   if(!CharCategories.isWhiteSpace((char)b)) {
    int digit=Int32Helper.tryParse(ByteCharHelper.toCharString(b),515);
    // A character that tryParse cannot read comes back as -1 and aborts the whole decode.
    if(digit==-1) {
     throw new SystemErrorException();
    }
    if(highNibble)high=digit;
    else target.writeByte((byte)((high<<4)+digit));
    highNibble^=true;
   }
  }
  // an odd number of digits is padded with a low nibble of zero
  if(!highNibble) {
   target.writeByte((byte)(high<<4));
  }
 }

}
