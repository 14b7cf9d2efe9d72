/*
 * Models the PDF header line, storing text such as "PDF-1.7" without the leading '%'. setVersion
 * builds that text from a number, and getVersion parses the number back out of a fixed position.
 * HeaderSerializer writes '%' plus the text plus '\r'. When reading, it takes the text between '%'
 * and the line end, adds a missing "PDF" prefix, and then steps past a comment that follows before
 * resetting the reader.
 */
package app.codec.number;

import app.arrays.DoubleUtil;
import app.arrays.OutOfRangeException;
import app.arrays.TypeInfo;
import app.bitstream.ByteCharHelper;
import app.collect.Types;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import app.text.collation.CultureInfo;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

public final class PdfHeader extends AbstractNode implements PdfVersion, Element2
{
    /**
     * Shared static type information derived from the serializer class and returned by getHeader.
     */
    private static TypeInfo typeInfo = Types.forClass(HeaderSerializer.class);
    @Override
    public final NodeEncoder getEncoder() {return new HeaderSerializer();}

    @Override
    public final void setVersion(double value)
    { header = PdfUtils.concatObjects("PDF-", DoubleUtil.format(value, CultureInfo.invariant()));}

    @Override
    public final TypeInfo getHeader() {return typeInfo;}

    /** PDF-1.7 */
    private String header;

    @Override
    public final Object getValue() {return header;}

    @Override
    public final double getVersion()
    {
        // Takes three characters from index 4, so the header must follow the "PDF-x.y" layout:
        // "PDF-1.7" gives "1.7" and then 1.7.
        String s = PdfUtils.substringLength(header, 4, 3);
        return Double.parseDouble(s);
    }

    /**
     * Matches the Header entry in PdfObjectType.
     */
    @Override
    public final int typeCode() {return 12;}

    @Override
    protected final PdfObject createEmpty() {return PdfObjectFactory.createHeader(header);}

    @Override
    public final int getType2() {return this.typeCode();}

    public PdfHeader(String version)
    {
        if (!(ByteCharHelper.contains(version, "PDF-") || ByteCharHelper.contains(version, "")))
        {
            throw new OutOfRangeException(version);
        }
        this.header = version;
    }

    @Override
    public final void setValue(Object value)
    {
        this.header = ((String) value);
        this.notifyParent(true);
    }

    @Override
    public final boolean accepts(byte[] bytes)
    {
        if (ByteCharHelper.startsWith(bytes, ""))
        {
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public final boolean acceptsReader(ByteReader reader) {return accepts(reader.peekBytes(5));}

    static class HeaderSerializer implements NodeEncoder
    {
        private static void writeHeader(ByteWriter writer, PdfObject value, boolean trackPosition, long[] position)
        {
            try
            {
                PdfHeader header = (PdfHeader) value;
                if (trackPosition)
                {
                    position[0] = writer.getPosition();
                }
                //输出ASCII字符串编码，PDF-1.7\r。
                //在前面添加百分号
                String str = PdfUtils.concatObjects(PdfUtils.repeatChar('%', 1), header.getValue(), '\r');
                writer.writeString(str);
                writer.write(new byte[] {});
            }
            catch (ClassCastException ex)
            { throw new SerializationException(ex.getMessage());}
        }

        @Override
        public void writeWithLengths(ByteWriter writer, PdfObject value, long[] position)
        {
            position[0] = 0L;
            writeHeader(writer, value, true, position);
        }

        @Override
        public void write(ByteWriter writer, PdfObject value)
        { writeHeader(writer, value, false, new long[]{0l});}

        @Override
        public void writeTokens(ByteReader reader, PdfObject[] value)
        {
            try
            {
                String[] start = {PdfUtils.repeatChar('%', 1)};
                // Any of the three common line endings ends the header text.
                String[] end = {"\r\n", PdfUtils.repeatChar('\r', 1), PdfUtils.repeatChar('\n', 1)};
                PdfHeader header = (PdfHeader) value[0];
                header.header = reader.readUntilAny(start, end, false);
                // Text longer than three characters that lacks the "PDF" prefix gets it added, so
                // "-1.7" becomes "PDF-1.7" and getVersion can then read it.
                if (header.header.length() > 3)
                {
                    if (!header.header.startsWith("PDF"))
                    {
                        header.header = PdfUtils.concatObjects("PDF", header.header);
                    }
                }
                reader.reset();
                // Code 4 is Comment in PdfObjectType; when the reader reports that type next, one
                // more span from '%' to the line end is read before the reader is reset again.
                if (reader.readElement().nextType() == 4)
                {
                    reader.readUntilAny(start, end, false);
                }
                reader.reset();
            }
            catch (ClassCastException ex)
            { throw new SerializationException(ex.getMessage());}
        }
    }
}
