/*
 * Holds a single boolean PDF value and writes and reads it as the literal text true or false
 * through the nested BooleanCodec. accepts tests the first four bytes to decide whether a boolean
 * can be parsed at that point. setValue notifies the parent on every change.
 */
package app.codec.number;

import app.arrays.TypeInfo;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import pdf.factory.PdfObjectFactory;

/**
 * Represents a PDF a boolean object.
 */
public final class BooleanNode extends AbstractNode implements PdfBoolean, Element2 {

    private static TypeInfo typeInfo = app.collect.Types.typeOf(BooleanCodec.class);

    private boolean value;

    /**
     * Initializes the object as a false boolean.
     */
    public BooleanNode() {
        this(false);
    }

    /**
     * Initializes the object as a new boolean.
     *
     * @param value represented by this object
     */
    public BooleanNode(boolean value) {
        this.value = value;
    }

    /**
     * Static accessor the codec uses to read a node's flag; a null node throws
     * NullPointerException.
     */
    public static boolean booleanOf(BooleanNode node) {
        return node.value;
    }

    @Override
    public final NodeEncoder getEncoder() {
        return new BooleanCodec();
    }

    @Override
    public final TypeInfo getHeader() {
        return typeInfo;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final int typeCode() {
        return 5;
    }

    @Override
    protected final PdfObject createEmpty() {
        // The copy is a new boolean made by the factory from the current flag, not this instance.
        return PdfObjectFactory.createObject(5, (Object) value);
    }

    @Override
    public final boolean isTrue() {
        return value;
    }

    @Override
    public final int getType2() {
        return 5;
    }


    @Override
    public final void setValue(Object Value) {
        // The argument is unboxed, so null throws NullPointerException and a non-Boolean throws
        // ClassCastException, both before the flag changes or the parent is notified.
        this.value = (boolean) Value;
        notifyParent(true);
    }

    /**
     * Reads the leading bytes for the object and determines if the objects can
     * be read as a boolean.
     */
    @Override
    public final boolean accepts(byte[] bb) {
        // Packs bytes 0 to 3 big-endian into one int, masking each to 0..255, so one comparison
        // tests four characters. bb must hold at least four bytes, and input that shares those
        // four bytes is accepted whatever follows.
        int ivalue = 0;
        for (int i = 0; i < 4; i++)
            ivalue = (ivalue << 8) + (bb[i] & 0xff);

        if (ivalue == 1953658213 ||// "true"
                ivalue == 1717660787 // "fals"
            )
            return true;
        return false;
    }

    @Override
    public final boolean acceptsReader(ByteReader reader) {
        boolean bb = false;
        Element2 elem = app.collect.Types.cast(this, Element2.class);
        // Goes through the Element2 view of this node, which resolves to the accepts method above,
        // applied to the next four bytes.
        if (elem.accepts(reader.peekBytes(4)))
            bb = true;
        return bb;
    }

    static class BooleanCodec implements NodeEncoder {

        private BooleanCodec() {
        }

        private static void write(ByteWriter buffer, PdfObject serial, boolean bl, long[] offsets) {
            BooleanNode obj = (BooleanNode) serial;
            if (bl) {
                // The offset is taken before the text is written, so it marks the first character
                // of the literal.
                offsets[0] = buffer.getPosition();
            }
            buffer.writeString(booleanOf(obj) ? "true" : "false");
        }

        @Override
        public void writeWithLengths(ByteWriter buffer, PdfObject serial, long[] offsets) {
            offsets[0] = 0L;
            write(buffer, serial, true, offsets);
        }

        @Override
        public void write(ByteWriter buffer, PdfObject serial) {
            write(buffer, serial, false, new long[]{0L});
        }

        @Override
        public void writeTokens(ByteReader buffer, PdfObject[] pdfObjects) {
            buffer.skipWhitespace();
            try {
                BooleanNode obj = (BooleanNode) pdfObjects[0];
                // true is tried with four characters and false with five, and exactly that many
                // are consumed. Anything else raises SerializationException, with only the leading
                // whitespace skipped.
                if ("true".equals(buffer.readString(4))) {
                    obj.value = true;
                    buffer.readChars(new char[4], 0, 4);
                } else if ("false".equals(buffer.readString(5))) {
                    obj.value = false;
                    buffer.readChars(new char[5], 0, 5);
                } else {
                    throw new SerializationException();
                }
            } catch (ClassCastException cce) {
                // A pdfObjects[0] that is not a BooleanNode is reported as a
                // SerializationException carrying the cast message.
                throw new SerializationException(cce.getMessage());
            }
        }
    }
}
