/*
 * Represents the literal null token: the node holds no value, recognizes input starting with the
 * ASCII text null, and uses NullCodec to write and read that four-character literal. Through
 * AbstractNode.readPrefix a matching prefix yields a factory-created instance of type code 1,
 * which NullCodec leaves in the result slot unchanged.
 */
package app.codec.number;

import app.collect.Types;
import app.arrays.TypeInfo;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import pdf.factory.PdfObjectFactory;
import app.bitstream.ByteCharHelper;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;

public final class NullNode
    extends AbstractNode implements PdfItem, Element2 {
    /**
     * Built once for the class and returned by getHeader; it describes NullCodec rather than
     * NullNode.
     */
    private static TypeInfo typeInfo = Types.typeOf(NullCodec.class);

    @Override
    public final NodeEncoder getEncoder() {
        return new NullCodec();
    }

    @Override
    public final TypeInfo getHeader() {
        return typeInfo;
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final int typeCode() {
        return 1;
    }

    /**
     * Ignores any value, so getValue keeps returning null.
     */
    @Override
    public final void setValue(Object value) {
    }

    @Override
    protected final PdfObject createEmpty() {
        return PdfObjectFactory.createNull();
    }

    @Override
    public final int getType2() {
        return 1;
    }

    @Override
    public final boolean accepts(byte[] prefix) {
        if (ByteCharHelper.matchesAscii(prefix, "null")) return true;

        return false;
    }

    @Override
    public final boolean acceptsReader(ByteReader reader) {
        // Peeks four bytes, the exact length of the literal null, and tests them with accepts.
        return accepts(reader.peekBytes(4));
    }

    static class NullCodec
        implements NodeEncoder {
        private NullCodec() {}

        /**
         * When updateLens is set, records the writer position just before the literal, so
         * offset[0] gives where null starts.
         */
        private static void writeNull(ByteWriter writer, boolean updateLens, long[] offset) {
            if (updateLens) {
                offset[0] = writer.getPosition();
            }
            writer.writeString("null");
        }

        @Override
        public void writeWithLengths(ByteWriter writer, PdfObject value, long[] offset) {
            // Reset first, then overwritten by writeNull with the current writer position.
            offset[0] = 0L;
            writeNull(writer, true, offset);
        }

        @Override
        public void write(ByteWriter writer, PdfObject value) {
            writeNull(writer, false, new long[1]);
        }

        @Override
        public void writeTokens(ByteReader reader, PdfObject[] result) {
            // Throws SerializationException unless the next four characters read as null, then
            // reads four characters into a scratch buffer; result is never touched, so the
            // caller's slot keeps whatever instance it already holds.
            if (!"null".equals(reader.readString(4))) {
                throw new SerializationException();
            }
            reader.readChars(new char[4], 0, 4);
        }
    }
}
