/*
 * What a StreamDecoder learns from the main header of a JPEG 2000 codestream, handed back as the
 * codec argument of its calls: the comment texts of the COM marker segments (getLength) and the
 * encoded bytes, which getDecoder offers again as a source for re-reading.
 */
package codec.factory;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ReaderFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteSink;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class CodestreamHeader {
  private String[] comments = new String[0];
  private byte[] data;

  /** The comment texts of the codestream's COM marker segments, in stream order. */
  public String[] getLength() {
    return comments;
  }

  /** A source that reads the encoded bytes again, or null before a header was read. */
  public ReaderFactory getDecoder() {
    final byte[] bytes = data;
    if (bytes == null) {
      return null;
    }
    return new ReaderFactory() {
      @Override
      public SubStream createReader() {
        return new SubStream(new ByteSink(bytes));
      }
    };
  }

  byte[] getData() {
    return data;
  }

  // Keeps the bytes and collects the COM texts of the main header: from SOC (FF 4F) up to the first
  // SOT (FF 90), each segment is a marker and a big-endian length that counts itself; a COM
  // segment holds a two-byte registration value and then the text.
  void read(byte[] bytes) {
    data = bytes;
    List<String> texts = new ArrayList<>();
    int pos = indexOfSoc(bytes);
    if (pos >= 0) {
      pos += 2;
      while (pos + 4 <= bytes.length && (bytes[pos] & 0xff) == 0xff) {
        int marker = bytes[pos + 1] & 0xff;
        if (marker == 0x90 || marker == 0x93 || marker == 0xd9) {
          break;
        }
        int length = (bytes[pos + 2] & 0xff) << 8 | bytes[pos + 3] & 0xff;
        if (marker == 0x64 && length >= 4 && pos + 2 + length <= bytes.length) {
          texts.add(new String(bytes, pos + 6, length - 4, StandardCharsets.ISO_8859_1));
        }
        pos += 2 + length;
      }
    }
    comments = texts.toArray(new String[0]);
  }

  // A bare codestream starts with SOC and SIZ; a JP2 file carries them inside its contiguous
  // codestream box.
  private static int indexOfSoc(byte[] bytes) {
    for (int i = 0; i + 3 < bytes.length; i++) {
      if ((bytes[i] & 0xff) == 0xff && bytes[i + 1] == 0x4f && (bytes[i + 2] & 0xff) == 0xff && bytes[i + 3] == 0x51) {
        return i;
      }
    }
    return -1;
  }
}
