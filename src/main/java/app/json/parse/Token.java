/*
 * One token of engine data as JsonPathEvaluator reads it, typed as IntegerType names the codes:
 * 0 Binary, a text in parentheses, 1 list start "[", 2 list end "]", 3 dictionary start "<<", 4
 * dictionary end ">>", 5 a name "/Key", 6 whitespace that the reader skips, 7 Integer, 8 Double
 * and 9 Boolean. The simple values are the texts, numbers and booleans. A text that starts with
 * the byte order mark FE FF is UTF-16 big-endian, and a backslash takes the next byte literally.
 */
package app.json.parse;

import app.filter.error.DecodeException;

final class Token {

    private final int type;

    private final Object value;

    private Token(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public boolean isSimple() {
        return type == 0 || type >= 7;
    }

    /**
     * Reads the next token; the reader must not be at its end.
     */
    public static Token parse(ByteReader reader) {
        char c = (char) (reader.readByte() & 0xFF);
        switch (c) {
            case ' ':
            case '\t':
            case '\r':
            case '\n':
            case '\0':
                return new Token(6, null);
            case '[':
                return new Token(1, null);
            case ']':
                return new Token(2, null);
            case '<':
                expect(reader, '<');
                return new Token(3, null);
            case '>':
                expect(reader, '>');
                return new Token(4, null);
            case '/':
                return new Token(5, readWord(reader, new StringBuilder()));
            case '(':
                return new Token(0, readText(reader));
            default:
                String word = readWord(reader, new StringBuilder().append(c));
                if ("true".equals(word)) {
                    return new Token(9, Boolean.TRUE);
                }
                if ("false".equals(word)) {
                    return new Token(9, Boolean.FALSE);
                }
                try {
                    if (word.indexOf('.') >= 0) {
                        return new Token(8, Double.valueOf(word));
                    }
                    return new Token(7, Integer.valueOf(word));
                } catch (NumberFormatException e) {
                    throw new DecodeException("Unexpected token " + word);
                }
        }
    }

    private static void expect(ByteReader reader, char expected) {
        if (!reader.hasRemaining() || (reader.readByte() & 0xFF) != expected) {
            throw new DecodeException("Expected '" + expected + "'");
        }
    }

    // Reads up to the next whitespace or delimiter, which is left unread.
    private static String readWord(ByteReader reader, StringBuilder word) {
        while (reader.hasRemaining()) {
            char c = (char) reader.peekUnsignedByte();
            if (c <= ' ' || "[]<>/()".indexOf(c) >= 0) {
                break;
            }
            word.append((char) (reader.readByte() & 0xFF));
        }
        return word.toString();
    }

    // Reads the bytes up to the closing parenthesis, which is consumed.
    private static String readText(ByteReader reader) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        while (true) {
            if (!reader.hasRemaining()) {
                throw new DecodeException("Unterminated text");
            }
            int b = reader.readByte() & 0xFF;
            if (b == ')') {
                break;
            }
            if (b == '\\') {
                if (!reader.hasRemaining()) {
                    throw new DecodeException("Unterminated text");
                }
                b = reader.readByte() & 0xFF;
            }
            bytes.write(b);
        }
        byte[] data = bytes.toByteArray();
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            return new String(data, 2, data.length - 2, java.nio.charset.StandardCharsets.UTF_16BE);
        }
        return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    @Override
    public String toString() {
        switch (type) {
            case 1:
                return "[";
            case 2:
                return "]";
            case 3:
                return "<<";
            case 4:
                return ">>";
            case 5:
                return "/" + value;
            default:
                return String.valueOf(value);
        }
    }
}
