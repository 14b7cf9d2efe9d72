/*
 * Splits a byte stream into tokens, one per parse call, each holding an integer kind code and a
 * value. Callers keep calling parse on the same ByteReader until it returns null; each call
 * consumes only its token's bytes, leaving delimiters such as ']' or '>' for the next call.
 * Malformed input and read failures surface as DecodeException.
 */
package app.json.parse;

import app.filter.error.DecodeException;
import lib.core.common.ported.system.runtime.calendars.NumberFormatInfo;
import app.array2.CharCaseTables;
import app.array2.DoubleOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.encoding.TextBuilder;
import app.arrays.TypeUtil;
import app.file.ByteSink;
import image.png.util.BitFlags;

class XmlNodeBase {
  /**
   * Kind codes set by parse: 0 parenthesized bytes, 1 '[', 2 ']', 3 '<<', 4 '>>', 5 name after
   * '/', 6 whitespace run, 7 integer, 8 double, 9 boolean.
   */
  private int type;
  private Object value;

  public XmlNodeBase() {
  }

  private XmlNodeBase(int type, Object value) {
    this.type = type;
    this.value = value;
  }

  private XmlNodeBase(byte[] buffer) {
    type = 0;
    value = buffer;
  }

  public static XmlNodeBase parse(ByteReader reader) {
    if (!reader.hasRemaining()) return null;

    char t = reader.readChar();

    try {
      switch (t) {
        case '(':
          return new XmlNodeBase(readParenthesized(reader));
        case '[':
          return new XmlNodeBase(1, t);
        case ']':
          return new XmlNodeBase(2, t);
        case '<':
        case '>':
          // A single '<' or '>' must be doubled; a mismatch throws, and end of input after the
          // first one fails in readChar and is wrapped below.
          char next = reader.readChar();
          if (next != t) {
            throw new DecodeException(StringUtils2.concatObjects("Unrecognized token: ", t, next), reader);
          } else {
            return t == '<' ? new XmlNodeBase(3, "<<") : new XmlNodeBase(4, ">>");
          }
        case '/':
          TextBuilder tb = new TextBuilder(40);
          // The name excludes the leading '/' and stops before a delimiter without consuming it,
          // so '/Type/Page' yields 'Type' first; a name running to end of input leaves the switch
          // and reaches the final throw.
          while (reader.hasRemaining()) {
            char peeked = (char) reader.peekUnsignedByte();
            boolean terminate = CharCaseTables.isWhitespace(peeked) || peeked == '\n' || peeked == '[' || peeked == ']' || peeked == '<' || peeked == '>' || peeked == '/';
            if (terminate) {
              return new XmlNodeBase(5, tb.toString());
            } else {
              tb.appendChar(reader.readChar());
            }
          }
      }

      if (CharCaseTables.isDigit(t) || t == '-' || t == '.') {
        TextBuilder tb = new TextBuilder(40);
        tb.appendChar(t);

        while (reader.hasRemaining()) {
          char peeked = (char) reader.peekUnsignedByte();
          // Only whitespace, newline, ']' and '>' end a number, and the terminator stays unread;
          // input ending mid-number likewise reaches the final throw.
          boolean terminate = CharCaseTables.isWhitespace(peeked) || peeked == '\n' || peeked == ']' || peeked == '>';
          if (!terminate) {
            if (CharCaseTables.isDigit(peeked) || peeked == '-' || peeked == '.') {
              tb.appendChar(reader.readChar());
            } else {
              throw new DecodeException(StringUtils2.concatObjects("Unrecognized character in numeric sequence: ", tb.toString(), peeked), reader);
            }
          } else {
            String tStr = tb.toString();
            // Any '.' selects a double, so '1.5]' gives kind 8 with 1.5 and '-12 ' gives kind 7.
            if (StringUtils2.contains(tStr, ".")) {
              return new XmlNodeBase(8, DoubleOps.parseDouble(tStr, 231, NumberFormatInfo.getInvariantInfo()));
            } else {
              return new XmlNodeBase(7, NumberOps.parseWithRadix(tStr, 7, NumberFormatInfo.getInvariantInfo()));
            }
          }
        }
      }

      if (t == 't' || t == 'T' || t == 'f' || t == 'F') {
        // Three more characters are read and lowercased while the first keeps its case; the fifth
        // is only peeked and consumed for 'false', so 'true' uses four bytes and 'false' five.
        String s = StringUtils2.concatObjects(t, CharCaseTables.toLowerChar(reader.readChar()), CharCaseTables.toLowerChar(reader.readChar()), CharCaseTables.toLowerChar(reader.readChar()));
        char peeked = (char) reader.peekUnsignedByte();
        if (StringUtils2.equalsWithComparison(s, "true", (short) 5)) {
          return new XmlNodeBase(9, true);
        } else if (StringUtils2.equalsWithComparison(s, "fals", (short) 5) && (peeked == 'e' || peeked == 'E')) {
          reader.readChar();
          return new XmlNodeBase(9, false);
        } else {
          throw new DecodeException(StringUtils2.concatObjects("Unrecognized boolean value: ", s, peeked), reader);
        }
      } else if (CharCaseTables.isWhitespace(t) || t == '\n') {
        TextBuilder tb = new TextBuilder(40);
        tb.appendChar(t);
        // Collects the whole run of whitespace and newlines; unlike the other tokens, reaching end
        // of input still returns it.
        while (reader.hasRemaining()) {
          char peeked = (char) reader.peekUnsignedByte();
          if (CharCaseTables.isWhitespace(peeked) || peeked == '\n') {
            tb.appendChar(reader.readChar());
          } else {
            return new XmlNodeBase(6, tb.toString());
          }
        }
        return new XmlNodeBase(6, tb.toString());
      } else {
        throw new DecodeException(StringUtils2.concatObjects("Unrecognized token: ", t), reader);
      }
    } catch (DecodeException dx) {
      throw dx;
    } catch (RuntimeException rx) {
      throw new DecodeException(StringUtils2.concatObjects("Error occured when recognizing token", t), reader, rx);
    }
  }

  // Reads bytes up to the closing parenthesis; a backslash before ')' is dropped and the parenthesis kept.
  private static byte[] readParenthesized(ByteReader reader) {
    ByteSink bb = new ByteSink(128);
    boolean hasPrev = false;
    byte prev = 0;

    while (reader.hasRemaining()) {
      byte cBt = reader.readByte();
      char c = (char) (cBt & 255);
      // Output lags one byte behind through prev so a backslash can be dropped once ')' follows:
      // 'a\)b)' yields a)b. Parentheses are not counted, so '(a(b))' returns a(b and leaves the
      // last ')' unread.
      if (c == ')') {
        if (hasPrev && ((char) (prev & 255)) == '\\') {
          hasPrev = false;
          prev = 0;
        } else {
          if (hasPrev) bb.writeByte(prev);
          return bb.toByteArray();
        }
      }

      if (hasPrev) bb.writeByte(prev);

      hasPrev = true;
      prev = cBt;
    }

    throw new DecodeException("Hit end of stream without finding closing parenthesis!");
  }

  public final boolean isSimple() {
    int tt = type;

    // Only kinds carrying a data value (bytes, double, integer, boolean) count as simple;
    // delimiters, names, whitespace and unknown codes do not.
    switch (tt) {
      case 9:
      case 0:
      case 8:
      case 7:
        return true;
      case 3:
      case 4:
      case 2:
      case 1:
      case 5:
      case 6:
      default:
        return false;
    }
  }

  public final int getType() {
    return type;
  }

  public final Object getValue() {
    return value;
  }

  @Override
  public String toString() {
    // Formatting follows the value's runtime type, and the kind name comes from the table
    // IntegerType registers.
    if (TypeUtil.isInstance(value, Integer.class)) {
      return StringUtils2.concatStrings("(", BitFlags.nameOfSingle(IntegerType.class, type), "):", NumberOps.formatWithCallback(TypeUtil.cast(value, int.class), NumberFormatInfo.getInvariantInfo()));
    } else if (TypeUtil.isInstance(value, Double.class)) {
      return StringUtils2.concatStrings("(", BitFlags.nameOfSingle(IntegerType.class, type), "):", DoubleOps.formatDoubleWith(TypeUtil.cast(value, double.class), NumberFormatInfo.getInvariantInfo()));
    } else {
      return StringUtils2.concatObjects("(", BitFlags.nameOfSingle(IntegerType.class, type), "):", value);
    }
  }
}
