/*
 * Models a PDF name object and keeps the decoded name without its leading '/'. Writing goes
 * through NameSerializer.escape, which prefixes '/' and replaces each character outside the kept
 * printable ASCII set with '#' and its hex code. Reading requires a leading '/', fetches the raw
 * token from a StreamTokenReader, and turns each '#' followed by two hex digits back into one
 * character. Recognition only checks for a leading '/' byte.
 */
package app.codec.number;

import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.arrays.TypeInfo;
import app.arrays.CharCategories;
import app.bitstream.ByteCharHelper;
import app.collect.Types;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import app.stream.lexer.StreamTokenReader;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

public final class PdfName2 extends AbstractNode implements PdfNamed, Element2
{
    private static TypeInfo typeInfo = Types.forClass(NameSerializer.class);
    @Override
    public final NodeEncoder getEncoder() {return new NameSerializer();}

    @Override
    public final TypeInfo getHeader() {return typeInfo;}

    @Override
    public final String getName() {return (String) getValue();}

    @Override
    public final Object getValue() {return name;}

    @Override
    public final int typeCode() {return 3;}

    @Override
    protected final PdfObject createEmpty() {return PdfObjectFactory.createName(name);}

    @Override
    public final int getType2() {return this.typeCode();}

    private String name;

    /**
     * Delegates to the checked constructor with a non-null default.
     */
    public PdfName2(){this("noname");}

    public PdfName2(String name)
    {
        // Null is rejected up front because escape and getName work directly on the stored string.
        if (name == null)
        {
            throw new NullArgumentException("name");
        }
        this.name = name;
    }

    /**
     * Returns the escaped, slash-prefixed form that writeName also emits.
     */
    public static String encodeName(PdfName2 name) {return NameSerializer.escape(name.name);}

    @Override
    public final void setValue(Object value)
    {
        this.name = (String) value;
        this.notifyParent(true);
    }

    /**
     * Reads only bytes[0], so the array must be non-empty.
     */
    @Override
    public final boolean accepts(byte[] bytes) {return (bytes[0] & 0xFF) == '/';}

    @Override
    public final boolean acceptsReader(ByteReader reader)
    {
        byte value = reader.peekByte();
        byte[] values = {value};
        return accepts(values);
    }

    static class NameSerializer implements NodeEncoder
    {
        public static String escape(String name)
        {
            StringBuilder builder = new StringBuilder();
            builder.append('/');
            for (int i = 0; i < name.length(); i++)
            {
                char c = name.charAt(i);
                // For c up to 0x7F the range test is already covered by the non-control test. A
                // character is therefore kept as-is only if it lies in 0x20–0x7E and
                // ByteCharHelper treats it as neither a delimiter nor whitespace. Control
                // characters, 0x7F and everything above it are written as '#' plus hex.
                boolean n = !ByteCharHelper.isDelimiter(c) && !ByteCharHelper.isWhitespace(c) && ((c >= '!' && c <= '~')
                        || !Character.isISOControl(c)) && c <= 0x7F;
                if (n)
                {
                    builder.append(c);
                }
                else
                {
                    String code = "#" + ByteCharHelper.toHex(c);
                    builder.append(code);
                }
            }
            return builder.toString();
        }

        @Override
        public void writeWithLengths(ByteWriter writer, PdfObject value, long[] position)
        {
            position[0] = 0L;
            writeName(writer, value, true, position);
        }

        @Override
        public void write(ByteWriter writer, PdfObject value)
        {
            writeName(writer, value, false, new long[]{0l});
        }

        @Override
        public void writeTokens(ByteReader reader, PdfObject[] value)
        {
            try
            {
                // The leading slash is consumed here and must be present, otherwise a
                // SerializationException ends the read.
                char first = reader.readChar();
                if (first != '/')
                {
                    throw new SerializationException("Wrong format");
                }

                // A reader that is not a StreamTokenReader fails the cast, and the catch below
                // turns that into a SerializationException.
                String str = ((StreamTokenReader) reader).readName2();
                PdfName2 name = ((PdfName2) value[0]);
                StringBuilder builder = new StringBuilder();
                // Removing '/' characters keeps any slash returned with the token out of the
                // stored name.
                str = StringHelper.trim(str, '/');
                PdfUtils.charsToString(new char[]{});
                for (int i = 0; i < str.length(); i++)
                {
                    char c = str.charAt(i);
                    // #后跟两位十六进制数表示一个字符
                    if (c == '#')
                    {
                        boolean flag = false;
                        int high = (i + 1);
                        // Two characters must follow the '#': for "A#41", i is 1 and the length 4
                        // exceeds 3, so decoding may go ahead.
                        flag = str.length() > (high + 1);
                        if (flag)
                        {
                            char h = Character.toUpperCase(str.charAt(high));
                            char l = Character.toUpperCase(str.charAt(high + 1));
                            // Unless both following characters are hex digits, the '#' is kept
                            // literally, so "#zz" stays "#zz".
                            if (ByteCharHelper.isHexDigit(h) && ByteCharHelper.isHexDigit(l))
                            {
                                flag = true;
                            }
                            else
                            {
                                flag = false;
                            }
                        }
                        if (flag)
                        {
                            int curr = 0;
                            int decoded = 0;
                            int index = (i + 1);
                            while (curr < 2 && (index < str.length()))
                            {
                                // Upper-casing lets "#4a" decode like "#4A".
                                int p = Character.toUpperCase(str.charAt(index));
                                if (!ByteCharHelper.isHexDigit((char) p))
                                {
                                    break;
                                }
                                curr += 1;
                                index += 1;
                                if (p >= 'A')
                                {
                                    p = (byte) (p - 'A') + 10;
                                }
                                else
                                {
                                    p = (byte) (p - '0');
                                }
                                // Each digit shifts in four bits: "#4A" gives 4, then 4*16+10 =
                                // 74, the character 'J'.
                                decoded = (decoded << 4) + p;
                            }
                            c = (char) decoded;
                            // Skips the two consumed digits; the loop increment then moves past
                            // them.
                            i += 2;
                        }
                    }
                    builder.append(c);
                }
                name.name = builder.toString();
            }
            catch (ClassCastException ex)
            { throw new SerializationException(ex.getMessage());}
        }

        private static void writeName(ByteWriter writer, PdfObject value, boolean trackPosition, long[] position)
        {
            try
            {
                PdfName2 name = (PdfName2) value;
                if (trackPosition)
                {
                    position[0] = writer.getPosition();
                }
                String str =escape(name.name);
                writer.writeString(str);
            }
            catch (ClassCastException ex)
            { throw new SerializationException(ex.getMessage());}
        }
    }
}
