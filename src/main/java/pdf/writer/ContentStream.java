/*
 * Collects content bytes in a paged in-memory buffer through a PdfObjectWriter, then writes them
 * as one PDF stream object. Most append methods add a trailing space to separate tokens. writeTo
 * builds the dictionary, optionally wraps the output in encryption and a compression filter, and
 * copies the buffer through. It then records the byte count in a separate length object.
 * Subclasses hook in through writeExtras, createFilter and resourceType.
 */
package pdf.writer;

import app.canvas.FloatPoint;
import app.file.ByteStream;
import drawing.paint.Matrix;
import psd.error.InvalidOperationException;
import app.array2.StringUtils2;
import canvas.model.ByteUtils;

public class ContentStream extends PdfObject
{
    private final PagedByteStream buffer = new PagedByteStream();
    private final PdfObjectWriter writer;
    private NumberObject lengthObject;

    public ContentStream(DocumentContext context)
    {
        super(context);
        this.writer = new PdfObjectWriter(this.buffer);
    }

    /**
     * Formats the operator and appends a space so the next token stays separate.
     */
    final void writeOperator(String format, String arg1, String arg2)
    {
        this.writer.writeFormattedTriple(format, arg1, arg2);
        this.writer.writeSpace();
    }

    final void writeToken(String token)
    {
        this.writer.writeToken(token);
    }

    @Override
    public void writeTo(PdfWriter out)
    {
        out.beginObject(this);
        out.writeDictStart();
        // The length is unknown until the data is written. /Length therefore refers to a fresh
        // number object, whose value is set and which is written after endObject.
        this.lengthObject = new NumberObject(this.context);
        this.writeExtras(out);
        out.writeNameValue("/Length", this.lengthObject.getReference());
        ImageFilter filter = this.createFilter();
        if (filter != null)
        {
            filter.writeParams(out);
        }

        out.writeDictEnd();
        out.writeLine("stream");
        ByteStream stream = out.getStream();
        // The filter wraps the encrypting stream, so bytes are filtered first and then encrypted.
        EncryptionKey key = this.createObjectKey();
        if (key != null)
        {
            stream = key.createStream(stream);
        }

        if (filter != null)
        {
            stream = filter.createFilter(stream);
        }

        // The byte count is the change in the outermost stream's length3 across the copy.
        long startLength = stream.length3();
        stream.write(this.buffer.toByteArray(), 0, (int) this.buffer.length3());
        long writtenLength = stream.length3() - startLength;
        out.writeNewline();
        out.writeString("endstream");
        out.endObject();
        this.lengthObject.setValue((int) writtenLength);
        this.lengthObject.writeTo(out);
    }

    final void writeByte(byte value)
    {
        this.writer.writeByte(value);
    }

    final void writeText(String text)
    {
        this.writer.writeString(text);
    }

    final void writeBytes(byte[] bytes, int offset, int length)
    {
        this.writer.writeBytes(bytes, offset, length);
    }

    final void writeFloats(float[] values)
    {
        this.writer.writeFloatArray(values);
    }

    final void writeEntry(Matrix matrix, String operator)
    {
        this.writer.writeRectangle(matrix);
        this.writer.writeSpace();
        this.writer.writeString(operator);
        this.writer.writeSpace();
    }

    final ByteStream getBuffer()
    {
        return this.buffer;
    }

    final void writeKeyValue(String format, String arg)
    {
        this.writer.writeFormattedLine(format, arg);
    }

    final void writeCommand(String format, String arg1, String arg2)
    {
        this.writer.writeLineFormatted(format, arg1, arg2);
    }

    final void writePoint(FloatPoint point)
    {
        this.writer.writeFloat(point.getX());
        this.writer.writeSpace();
        this.writer.writeFloat(point.getY());
    }

    public void writeName(String name)
    {
        this.writer.writeLine(name);
    }

    /**
     * Hook for subclasses to add dictionary entries; it is called before /Length is written and
     * does nothing here.
     */
    void writeExtras(PdfWriter out)
    {
    }

    /**
     * Returns no filter when the serializer is ready or the buffer holds under 200 bytes.
     * Otherwise the serializer's filter type picks none, run-length, LZW or Flate, and any other
     * value throws.
     */
    ImageFilter createFilter()
    {
        if (this.context.isSerializerReady())
        {
            return null;
        }
        else if (this.buffer.length3() < 200L)
        {
            return null;
        }
        else
        {
            int filterType = this.context.getSerializer().getTextCompression();
            switch(filterType)
            {
                case 0:
                    return null;
                case 1:
                    return new RunLengthFilter();
                case 2:
                    return new LzwFilter();
                case 3:
                    return new FlateFilter();
                default:
                    throw new InvalidOperationException("Unknown text compression filter type.");
            }
        }
    }

    final void writeLine(String format, String arg)
    {
        this.writer.writeFormattedPair(format, arg);
        this.writer.writeSpace();
    }

    /**
     * The collected bytes as a PDF hex string, such as the lookup table of an indexed colour
     * space.
     */
    final String getHex()
    {
        return StringUtils2.formatInvariant("<{0}>", ByteUtils.toHex(this.buffer.toByteArray()));
    }

    final PdfObjectWriter getWriter()
    {
        return this.writer;
    }

    final void writeRaw(String text)
    {
        this.writer.writeEscapedString(text);
    }
}
