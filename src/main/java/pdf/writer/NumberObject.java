/*
 * Serializes one integer as its own PDF object, in plain decimal. The DocumentContext
 * passes through to PdfObject, and setValue can change the number at any point before writeTo
 * emits it.
 */
package pdf.writer;


/**
 * PDF object holding a single integer value.
 */
public class NumberObject extends PdfObject {
    /**
     * Value written when this object is serialized.
     */
    private int value;
    /**
     * Constructs a {@link NumberObject} bound to {@code context}, whose initial value is {@code
     * 0}.
     *
     * @param context owning document registry
     */
    NumberObject(DocumentContext context) {
        super(context);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.beginObject(this);
        writer.writeString(Integer.toString(value));
        writer.endObject();
    }

    /**
     * Sets the numeric value of this {@link NumberObject}.
     *
     * @param index value to assign
     */
    final void setValue(int index) {
        this.value = index;
    }
}
