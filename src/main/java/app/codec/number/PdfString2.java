/*
 * Holds the text of a PDF string object and converts it for display, for font encoding and for
 * serialization. The constructors may first convert the text through a table encoding or the
 * Unicode code page. resetText then stores it and clears the lazily filled caches. getDisplayText
 * and getEncoding fill their caches through toPdfText, which picks byte-order-mark decoding, the
 * font's conversion, or the raw string. The nested StringHandler writes the value as a hex or
 * literal token, encrypting it when the writer's context is usable. It also parses such tokens
 * back, setting rawValue, decodedText and hexEncoded directly.
 */
package app.codec.number;

import app.arrays.ByteUtils;
import app.arrays.NullArgumentException;
import app.arrays.StringResources;
import app.arrays.SystemException;
import app.arrays.TypeInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.crypto.digest.CryptoException;
import app.arrays.encoding.CodePage;
import app.collect.Types;
import pdf.factory.PdfObjectFactory;
import font.cid.CidFontMapper;
import font.encoding.EncodingFactory;
import font.encoding.TextTransform;
import app.bitstream.ByteCharHelper;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import app.stream.lexer.StreamTokenReader;

public class PdfString2 extends AbstractNode implements PdfString, CosDocument, Element2 {
  /**
   * Shared by every instance; encodes constructor text for types 6 and 7 and decodes the bytes
   * that follow a byte order mark in toPdfText.
   */
  private static CodePage codePage = CodePage.unicodeBe();
  private static TypeInfo typeInfo = Types.typeOf(StringHandler.class);
  /**
   * Cache of toPdfText(true); cleared by resetText and by setFont when the font changes.
   */
  private String cachedText;
  /**
   * Filled lazily by decodeValue, or by parseValue with the token's source characters; only
   * resetText clears it, so a font change keeps it.
   */
  private String decodedText;
  /**
   * The string returned by getValue and getString; the cached forms are all derived from it.
   */
  private String rawValue;
  /**
   * Set by parseValue to the decoded value before any decryption, so it keeps the form that was
   * read.
   */
  public String originalText;
  /**
   * Cache of toPdfText(false), with the same clearing rules as cachedText.
   */
  private String encodedText;
  private boolean hexEncoded;
  /**
   * Null unless a table encoding was chosen in the constructor or setFont was called; parseValue
   * resets it to null.
   */
  private TextTransform encoding;

  /**
   * An empty string in literal form, with no conversion (type 12).
   */
  public PdfString2(CosDocument document) {
    this(document, "", false);
  }

  public PdfString2(CosDocument document, String text) {
    this(document, text, false);
  }

  public PdfString2(CosDocument document, String text, int encodingType) {
    this(document, text, false, encodingType, true);
  }

  public PdfString2(CosDocument document, String text, boolean hex) {
    this(document, text, hex, 12, true);
  }

  /**
   * encodingType 12 leaves both the text and the font untouched. Type 6 prefixes the marker to the
   * code page bytes, and type 7 uses the code page bytes without a marker. Any other type converts
   * the text through the table encoding, which also becomes the font returned by getFont.
   */
  public PdfString2(CosDocument document, String text, boolean hex, int encodingType, boolean flag) {
    super(document);
    // super runs before this check, so a null document reaches the parent constructor first.
    if(document == null) {
      throw new NullArgumentException("trailerable");
    } else {
      this.hexEncoded = hex;
      if(encodingType != 12) {
        this.encoding = EncodingFactory.getTableEncoding(encodingType);
      }

      TextTransform transform = this.encoding;
      if(encodingType != 12) {
        if(encodingType != 6 && encodingType != 7) {
          if(transform == null) {
            transform = EncodingFactory.getTableEncoding(encodingType);
          }

          text = transform.convert(text);
        } else if(encodingType == 6) {
          byte[] encoded = codePage.getBytes(text);
          byte[] withMarker = new byte[encoded.length + 2];
          // byte order mark 0xFE 0xFF in front of the encoded text
          withMarker[0] = -2;
          withMarker[1] = -1;
          System.arraycopy(encoded, 0, withMarker, 2, encoded.length);
          text = ByteCharHelper.bytesToString(withMarker);
        } else {
          text = ByteCharHelper.bytesToString(codePage.getBytes(text));
        }
      }

      // Whatever form was produced is stored as the raw value with all caches empty.
      this.resetText(text);
    }
  }

  /**
   * Every replacement of the raw text goes through here, so that no stale cached form is returned
   * afterwards.
   */
  private void resetText(String text) {
    this.rawValue = text;
    this.decodedText = null;
    this.encodedText = null;
    this.cachedText = null;
  }

  @Override
  public char charAt(int index) {
    return this.getDisplayText().charAt(index);
  }

  /**
   * forDisplay is passed to the font's conversion, which lets getDisplayText and getEncoding cache
   * different results from one raw value.
   */
  public String toPdfText(boolean forDisplay) {
    // text starting with the byte order mark 0xFE 0xFF is decoded directly unless a CID font is set
    if(this.getString().length() >= 2 && this.getString().charAt(0) == 254 && this.getString().charAt(1) == 255 && !(this.getFont() instanceof CidFontMapper)) {
      // Drops the two marker characters and narrows each remaining character to its low byte. For
      // example, the characters FE, FF, 00, 41 give the bytes {0x00, 0x41}, which the code page
      // then decodes.
      byte[] bytes = new byte[this.getString().length() - 2];

      for(int index = 0; index < this.getString().length() - 2; ++index) {
        bytes[index] = (byte)this.getString().charAt(index + 2);
      }

      return new String(codePage.decode(bytes));
    } else if(this.getFont() != null) {
      // For a hex string under a CID font, the conversion works on decodeValue's output instead of
      // the raw string.
      if(this.isHex() && this.getFont() instanceof CidFontMapper) {
        TextTransform font = this.getFont();
        String value = this.decodeValue();
        return font.convertWithFlags(value, this.isHex(), forDisplay);
      } else {
        return this.getFont().convertWithFlags(this.getString(), this.isHex(), forDisplay);
      }
    } else {
      // With no marker and no font, the raw string is returned as it is.
      return this.getString();
    }
  }

  @Override
  public NodeEncoder getEncoder() {
    return new StringHandler();
  }

  @Override
  public String getString() {
    return (String)this.getValue();
  }

  @Override
  public void setFont(TextTransform font) {
    // Compared by reference, so setting the same font keeps the caches. A new font clears only the
    // two font-dependent caches.
    if(this.encoding != font) {
      this.encoding = font;
      this.encodedText = null;
      this.cachedText = null;
    }

  }

  @Override
  public TypeInfo getHeader() {
    return typeInfo;
  }

  @Override
  public Object getValue() {
    return this.rawValue;
  }

  @Override
  public int typeCode() {
    return 2;
  }

  @Override
  final protected PdfObject createEmpty() {
    return PdfObjectFactory.create(2, this);
  }

  public String getDisplayText() {
    // Emptiness is tested with ByteCharHelper.isNull rather than == null, so both caches follow
    // that helper's rule.
    if(ByteCharHelper.isNull(this.cachedText)) {
      this.cachedText = this.toPdfText(true);
    }

    return this.cachedText;
  }

  @Override
  public String getEncoding() {
    if(ByteCharHelper.isNull(this.encodedText)) {
      this.encodedText = this.toPdfText(false);
    }

    return this.encodedText;
  }

  /**
   * Reads as many bytes from toStream's stream as its position reports, decodes them with
   * PDFDocEncoding, and caches the result until the next resetText.
   */
  /** Unicode of the PDFDocEncoding bytes 0x18..0x1F and 0x80..0xA0; 0 marks an undefined code. */
  private static final char[] PDF_DOC_LOW = {
    '\u02D8', '\u02C7', '\u02C6', '\u02D9', '\u02DD', '\u02DB', '\u02DA', '\u02DC'};
  private static final char[] PDF_DOC_HIGH = {
    '\u2022', '\u2020', '\u2021', '\u2026', '\u2014', '\u2013', '\u0192', '\u2044',
    '\u2039', '\u203A', '\u2212', '\u2030', '\u201E', '\u201C', '\u201D', '\u2018',
    '\u2019', '\u201A', '\u2122', '\uFB01', '\uFB02', '\u0141', '\u0152', '\u0160',
    '\u0178', '\u017D', '\u0131', '\u0142', '\u0153', '\u0161', '\u017E', 0,
    '\u20AC'};

  /**
   * Decodes the bytes of a PDF text string: a FE FF mark means UTF-16BE, an EF BB BF mark UTF-8,
   * and anything else PDFDocEncoding. Undefined PDFDocEncoding codes become U+FFFD.
   */
  private static String decodeTextString(byte[] bytes) {
    if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
      return new String(bytes, 2, bytes.length - 2, java.nio.charset.StandardCharsets.UTF_16BE);
    }
    if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
      return new String(bytes, 3, bytes.length - 3, java.nio.charset.StandardCharsets.UTF_8);
    }
    StringBuilder text = new StringBuilder(bytes.length);
    for (byte value : bytes) {
      int code = value & 0xFF;
      char c;
      if (code >= 0x18 && code <= 0x1F) {
        c = PDF_DOC_LOW[code - 0x18];
      } else if (code >= 0x80 && code <= 0xA0) {
        c = PDF_DOC_HIGH[code - 0x80];
      } else if (code == 0xAD) {
        c = 0;
      } else {
        c = (char) code;
      }
      text.append(c == 0 ? '\uFFFD' : c);
    }
    return text.toString();
  }

  public String decodeValue() {
    if(this.decodedText == null) {
      AsyncStream stream = this.toStream();
      byte[] bytes = new byte[(int)stream.getPosition()];
      stream.read(bytes, 0, (int)stream.getPosition());
      this.decodedText = decodeTextString(bytes);
    }

    return this.decodedText;
  }

  @Override
  public int getType2() {
    return 2;
  }

  @Override
  public void setValue(Object value) {
    // A null value is rejected. Otherwise the text replaces the raw value, all caches are cleared,
    // and the parent is notified.
    if(value == null) {
      throw new NullArgumentException();
    } else {
      this.resetText((String)value);
      this.notifyParent(true);
    }
  }

  public boolean isHex() {
    return this.hexEncoded;
  }

  @Override
  public int length() {
    // The code byte length of the CID font's substitution table; 1 for any other font or for no font.
    return this.getFont() != null && this.getFont() instanceof CidFontMapper ?((CidFontMapper)this.getFont()).getSubstitutionTable().getDelegate().getCodeByteLength():1;
  }

  @Override
  public TextTransform getFont() {
    return this.encoding;
  }

  @Override
  public boolean accepts(byte[] bytes) {
    // '<' that does not start '<<', or '('
    char first = (char)(bytes[0] & 255);
    // Bytes are masked with 255 so they compare as unsigned, and bytes[1] is read only after '<'
    // has been seen. For example, "<<" starts a dictionary and is rejected, while "<4" is
    // accepted.
    if(first == 60 && (bytes[1] & 255) != 60) {
      return true;
    } else {
      return first == 40;
    }
  }

  @Override
  public boolean acceptsReader(ByteReader reader) {
    // Peeks two bytes, so the caller's input needs at least two readable bytes for the test.
    return this.accepts(reader.peekBytes(2));
  }

  static class StringHandler implements NodeEncoder {
    /**
     * Writes each character through ByteCharHelper.toHex with width 2; a null text gives null.
     */
    private static String toHexString(String text) {
      if(text == null) {
        return null;
      } else {
        StringBuilder builder = new StringBuilder();

        for(int index = 0; index < text.length(); ++index) {
          char c = text.charAt(index);
          builder.append(ByteCharHelper.toHex(c, 2));
        }

        return builder.toString();
      }
    }

    /**
     * A first pass looks for any character above 0xFF. A second pass writes characters 32 to 127
     * as they are, backslash-escaped when needsEscape says so, and every other character as a
     * backslash and an octal code.
     */
    private static String escapeString(String text) {
      if(text == null) {
        return null;
      } else {
        StringBuilder builder = new StringBuilder();
        char limit = 255;
        char[] chars = StringResources.toCharArray(text);
        char[] scanned = chars;
        int length = chars.length;

        int index;
        char c;
        for(index = 0; index < length; ++index) {
          c = scanned[index];
          if(c > limit) {
            // text with characters above 0xFF is re-encoded and prefixed with the octal byte order mark
            byte[] bytes = CodePage.unicodeBe().getBytes(text);
            chars = CodePage.unicodeBe().decode(bytes);
            builder.append("\\376\\377");
            break;
          }
        }

        // After the first pass, chars holds either the original characters or the re-decoded
        // UTF-16 ones, and the second pass escapes that chosen form.
        scanned = chars;
        length = chars.length;

        for(index = 0; index < length; ++index) {
          c = scanned[index];
          if(c >= 32 && c <= 127) {
            if(ByteCharHelper.needsEscape(c)) {
              builder.append('\\');
            }

            builder.append(c);
          } else {
            String octal = ByteCharHelper.octalString(c);
            builder.append('\\');
            builder.append(octal);
          }
        }

        return builder.toString();
      }
    }

    private static void write(ByteWriter writer, PdfObject node, boolean recordOffset, long[] offset) {
      try {
        PdfString2 pdfString = (PdfString2)node;
        if(recordOffset) {
          // The position is taken before anything is written, so the offset points at the opening
          // delimiter.
          offset[0] = writer.getPosition();
        }

        boolean hex = pdfString.isHex();
        // Encryption applies only when the writer's context is usable and the document's crypto is
        // enabled; otherwise the raw value is written.
        boolean useCrypto = ObjectUtils.isUsable(writer.getContext());
        StringBuilder builder = new StringBuilder();
        String value = pdfString.getString();
        if(hex) {
          builder.append('<');
          builder.append(useCrypto && pdfString.getCrypto().isEncryptionEnabled()
              ? ByteUtils.encodeBytes(pdfString.getCrypto().encryptBytes(ByteCharHelper.toBytes(value), pdfString)).replaceAll("-", "")
              : toHexString(value));
          builder.append('>');
        } else {
          String plain = value;
          builder.append('(');
          if(useCrypto && pdfString.getCrypto().isEncryptionEnabled()) {
            // The ciphertext is escaped like plain text, so bytes outside 32 to 127 come out as
            // octal escapes.
            plain = pdfString.getCrypto().encryptString(value, pdfString);
            value = escapeString(plain);
          } else {
            value = escapeString(value);
          }

          builder.append(value);
          builder.append(')');
        }

        writer.writeString(builder.toString());
      } catch (ClassCastException e) {
        // A node that is not a PdfString2 surfaces as a SerializationException rather than a cast
        // error.
        throw new SerializationException(e.getMessage());
      }
    }

    @Override
    public void writeWithLengths(ByteWriter writer, PdfObject node, long[] offset) {
      // Cleared first, then overwritten with the writer position by write.
      offset[0] = 0L;
      write(writer, node, true, offset);
    }

    @Override
    public void write(ByteWriter writer, PdfObject node) {
      // The offset array is required by write but discarded here.
      write(writer, node, false, new long[1]);
    }

    @Override
    public void writeTokens(ByteReader reader, PdfObject[] nodes) {
      try {
        boolean useCrypto = ObjectUtils.isUsable(reader.getContext());
        PdfString2 pdfString = (PdfString2)nodes[0];
        String token = ((StreamTokenReader)reader).readGroupedText();
        boolean[] hexFlag = new boolean[1];
        char[] digits = new char[2];
        // One-element holders for the results, which are only copied back to the node at the end.
        String[] values = new String[]{pdfString.rawValue};
        String[] sources = new String[]{pdfString.decodedText};
        if(token.charAt(0) == 60 && token.charAt(token.length() - 1) == 62) {
          hexFlag[0] = true;
        } else {
          if(token.charAt(0) != 40 || token.charAt(token.length() - 1) != 41) {
            throw new ClassCastException("Wrong format of PDF String.");
          }

          hexFlag[0] = false;
        }

        StringBuilder decoded = new StringBuilder();
        // Collects the token's characters; for hex it also keeps both delimiters.
        StringBuilder source = new StringBuilder(token.length());
        int pending = 0;
        int index = 0;
        if(hexFlag[0]) {
          source.append(token.charAt(0));
          pending = 0;

          // Characters are taken in pairs, and each pair is turned into one decoded character by
          // hexPair.
          for(index = 1; index < token.length() - 1; ++index) {
            if(ByteCharHelper.isHexDigit(token.charAt(index))) {
              ++pending;
              digits[pending - 1] = token.charAt(index);
              source.append(token.charAt(index));
              if(pending == 2) {
                pending = 0;
                decoded.append(ByteCharHelper.hexPair(digits[0], digits[1]));
              } else if(pending == 1 && index == token.length() - 2) {
                // an odd last digit is padded with '0'
                pending = 0;
                decoded.append(ByteCharHelper.hexPair(digits[0], '0'));
              }
            }
          }

          source.append(token.charAt(token.length() - 1));
        }

        if(hexFlag[0]) {
          boolean wasHex = hexFlag[0];
        } else {
          hexFlag[0] = false;
          decoded = new StringBuilder();
          // The literal path starts from empty builders; the closing parenthesis is never copied.
          source = new StringBuilder(token.length());

          char current = 0;
          for(int position = 1; position < token.length() - 1; ++position) {
            source.append(token.charAt(position));
            if(token.charAt(position) == 92) {
              // backslash: octal escape of up to three digits, otherwise a single escaped character
              boolean octal = false;
              char[] octalDigits = null;
              // An octal escape needs at least two characters between the backslash and the
              // closing parenthesis, and up to three digits are taken. For example, in "(\101)"
              // the digits 1, 0, 1 give octal 101, which is 65, 'A'.
              if(token.length() - position - 3 > 0 && Character.isDigit(token.charAt(position + 1))) {
                ++position;
                octal = true;
                if(Character.isDigit(token.charAt(position + 1))) {
                  ++position;
                  if(Character.isDigit(token.charAt(position + 1))) {
                    ++position;
                    octalDigits = new char[]{token.charAt(position - 2), token.charAt(position - 1), token.charAt(position)};
                  } else {
                    octalDigits = new char[]{token.charAt(position - 1), token.charAt(position)};
                  }
                } else {
                  octalDigits = new char[]{token.charAt(position)};
                }
              } else {
                // A non-octal escape consumes the next character and maps it through unescape; for
                // example, "\n" becomes unescape('n').
                ++position;
                current = token.charAt(position);
                current = ByteCharHelper.unescape(current);
              }

              if(octal) {
                String octalText = new String(octalDigits);

                int code;
                try {
                  code = ByteCharHelper.parseOctal(octalText);
                  decoded.append((char)code);
                } catch (SystemException e) {
                  // an unparsable octal escape is skipped
                }

                // Skips the shared append below, so an octal escape adds at most the one character
                // it decoded.
                continue;
              }
            } else {
              current = token.charAt(position);
            }

            decoded.append(current);
          }
        }

        if(hexFlag[0]) {
          // Hex source text is stored in upper case; literal source text is stored as read.
          sources[0] = source.toString().toUpperCase();
        } else {
          sources[0] = source.toString();
        }

        values[0] = decoded.toString();
        pdfString.rawValue = values[0];
        pdfString.decodedText = sources[0];
        pdfString.hexEncoded = hexFlag[0];
        pdfString.originalText = pdfString.rawValue;
        if(useCrypto) {
          try {
            // A CryptoException during decryption leaves rawValue holding the value as read.
            pdfString.rawValue = pdfString.getCrypto().decryptString(pdfString.rawValue, pdfString);
          } catch (CryptoException e) {
            // the value is kept as read
          }
        }

        pdfString.encoding = null;
      } catch (ClassCastException e) {
        throw new SerializationException(e.getMessage());
      }
    }
  }
}
