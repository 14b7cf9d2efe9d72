/*
 * Builds a fixed set of shared code page instances, each holding two lookup tables read from
 * bundled resource files named after its number. The char-to-byte table keeps the raw bytes. The
 * byte-to-char table keeps unsigned 16-bit values widened to int. Both tables are filled only in
 * the constructor.
 */
package app.charset.singlebyte;

import app.array2.StringUtils2;
import app.file.ByteStream;
import archive.pak.ResourceLoader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class CodePage
{

  /**
   * Every instance is created when the class initializes, so the resources for all listed pages
   * are read then, even if only one page is used.
   */
  static final CodePage shiftJis = new CodePage(932);
  static final CodePage gbk = new CodePage(936);
  
  static final CodePage uhc = new CodePage(949);
  
  static final CodePage big5 = new CodePage(950);
  static final CodePage johab = new CodePage(1361);
  
  static final CodePage macJapanese = new CodePage(10001);
  
  static final CodePage macChineseTrad = new CodePage(10002);
  
  static final CodePage macKorean = new CodePage(10003);
  
  static final CodePage macChineseSimp = new CodePage(10008);
  
  static final CodePage cnsTrad = new CodePage(20000);
  
  static final CodePage tcaChinese = new CodePage(20001);
  
  static final CodePage etenChinese = new CodePage(20002);
  
  static final CodePage ibm5550 = new CodePage(20003);
  
  static final CodePage teletext = new CodePage(20004);
  
  static final CodePage wang = new CodePage(20005);
  
  static final CodePage t61 = new CodePage(20261);
  
  static final CodePage eucJpJis0208 = new CodePage(20932);
  
  static final CodePage gb2312 = new CodePage(20936);
  
  static final CodePage kscHangul = new CodePage(20949);
  
  static final CodePage eucKr = new CodePage(51949);
  
  static final CodePage iso2022Jp = new CodePage(50220);
  static final CodePage iso2022Kr = new CodePage(50225);
  static final CodePage iso2022Cn = new CodePage(50227);
  static final CodePage eucJp = new CodePage(51932);
  
  static final CodePage eucCn = new CodePage(51936);
  
  static final CodePage hzGb2312 = new CodePage(52936);
  
  /**
   * Its length equals the resource's byte count; it stays null when that resource is absent.
   */
  public byte[] charToByteTable;
  
  /**
   * Holds one entry per 16-bit value in the resource, each in the range 0 to 65535.
   */
  public int[] byteToCharTable;
  
  // Loads the conversion tables for the code page from the "System.Text" resources; a missing resource leaves its table null.
  private CodePage(int codePage)
  {
    // For example, code page 932 gives the name "char2byte_932.dat", because formatInvariant fills
    // {0} with the number.
    String charToByteName = StringUtils2.formatInvariant("char2byte_{0}.dat", new Object[] { Integer.valueOf(codePage) });
    
    String byteToCharName = StringUtils2.formatInvariant("byte2char_{0}.dat", new Object[] { Integer.valueOf(codePage) });
    

    ByteStream charToByteStream = ResourceLoader.openResource("System.Text", charToByteName);
    

    int length;
    BinaryReader reader;
    if (charToByteStream != null)
    {
      // The whole stream is read into one array sized from its reported length.
      length = (int)charToByteStream.length3();
      charToByteTable = new byte[length];
      reader = new BinaryReader(charToByteStream);
      reader.readInto(charToByteTable, 0, length);
      reader.close();
    }
    
    ByteStream byteToCharStream = ResourceLoader.openResource("System.Text", byteToCharName);
    

    if (byteToCharStream != null)
    {
      // two bytes per entry
      length = (int)byteToCharStream.length3() / 2;
      byteToCharTable = new int[length];
      reader = new BinaryReader(byteToCharStream);
      for (int i = 0; i < length; i++) {
        // Storing in an int keeps values above 32767 positive.
        byteToCharTable[i] = reader.readUInt16();
      }
      reader.close();
    }
  }
}
