/*
 * Decodes ASCII base-85 text from the source stream into bytes on the target. Each group of five
 * characters from '!' to 'u' gives four bytes, 'z' stands for four zero bytes, whitespace is
 * skipped and "~>" ends the data. A final group of n characters (2 to 4) gives n - 1 bytes.
 */
package lib.pdf.core.engine.ascii85;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.SystemErrorException;
import lib.pdf.core.engine.filters.Filter2;

public final class CharStringTree implements Filter2 {

 @Override public final int getInnerException() {return 4;}

 @Override
 public final void apply(AsyncStream source,AsyncStream target,int bufferLength,Object...decodeParams) {
  source.seek(0L,0);
  target.seek(0L,0);
  long group=0;
  int count=0;
  for(long i=0;i<source.getLength();i++) {
   int c=source.readByte()&0xFF;
   // '~' starts the end marker
   if(c=='~')break;
   if(c==' '||c=='\t'||c=='\r'||c=='\n'||c=='\f'||c==0)continue;
   if(c=='z'&&count==0) {
    for(int k=0;k<4;k++)target.writeByte((byte)0);
    continue;
   }
   if(c<'!'||c>'u') {
    throw new SystemErrorException();
   }
   group=group*85+(c-'!');
   if(++count==5) {
    writeGroup(target,group,4);
    group=0;
    count=0;
   }
  }
  if(count>1) {
   // pad the short group with the highest digit, then keep only count - 1 bytes
   for(int k=count;k<5;k++)group=group*85+84;
   writeGroup(target,group,count-1);
  }
 }

 private static void writeGroup(AsyncStream target,long group,int bytes) {
  for(int k=0;k<bytes;k++) {
   target.writeByte((byte)(group>>(24-8*k)));
  }
 }
}
