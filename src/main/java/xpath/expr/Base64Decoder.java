/*
 * Base64 codec: decode turns the source into ASCII bytes and runs them through the crypto
 * Base64Decoder, while decodedLength checks each character against a lookup table built once at
 * class load and estimates the output size.
 */
package xpath.expr;

import app.encoding.AsciiEncoding;
import app.array2.CharCaseTables;

final class Base64Decoder
  extends AbstractCodec
{
  @Override
  public final int getLevel()
  {
    return 27;
  }

  @Override
  final int decodedLength(String s)
  {
    int max;
    int cur;
    max = s.length();
    int len = 0;
    int pad = 0;
    for (cur = 0; cur < max; cur++)
    {
      char c = s.charAt(cur);
      if (CharCaseTables.isWhitespace(c))
      {
        continue;
      }
      // The 'z' bound keeps the index inside DECODE_TABLE, which has entries only up to 'z'; any
      // other non-whitespace, non-'=' character makes the result -1.
      if (c <= 'z' && DECODE_TABLE[c] != -1)
      {
        len ++;
        continue;
      }
      if (c == '=')
      {
        pad++;
        continue;
      }
      return -1;
    }
    // VALIDATE
    if (pad > 2)
    {
      return -1;
    }
    // Worked example: "QUI=" has 3 data characters and one pad, giving (3/4)*3 + 2 = 2 bytes;
    // "QUJD", with no padding, gives 3.
    if (pad > 0)
    {
      pad = 3 - pad;
    }
    return (len / 4) * 3 + pad;
  }

  @Override
  public final Object decode(
    String source,
    TextCodec unquoter,
    StringTransform decrypter)
  {
    byte[] keyRecord;
    byte[] nuc;

    nuc = new AsciiEncoding().getBytes
      (source);

    keyRecord = new
      app.crypto.digest.Base64Decoder().
      transformFinalBlock(nuc, 0, nuc.length);

    return keyRecord;
  }

  private static String BASE64_ALPHABET;
  private static byte[] DECODE_TABLE;

  static {
    BASE64_ALPHABET =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    int i;

    DECODE_TABLE = new byte['{'];
    for (i = 0; i < DECODE_TABLE.length; i++)
    {
      DECODE_TABLE[i] = -1;
    }
    for (i = 0; i < 64; i++)
    {
      DECODE_TABLE[(int)
        BASE64_ALPHABET.charAt(i)] = (byte) i;
    }
  }
}
