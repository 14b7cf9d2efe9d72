/*
 * Image resource with id 1039 whose body is the content of a ByteSink, copied in full from
 * position 0. The length is taken once in setStream, so setStream must be called again after the
 * sink changes size.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteSink;
import app.palette.registry.ImageResource;

public final class StreamProperty extends ImageResource {

    private ByteSink stream;

    private int length;

    public StreamProperty() {
        setId((short) 1039);
    }

    public final void setStream(ByteSink stream) {
        this.stream = stream;

        // Cache the stream length.
        length = 0;
        if (stream != null) {
            // The long length is narrowed to int here; a null stream leaves length at 0, so
            // writeBody writes nothing.
            length = (int) stream.length();
        }
    }

    public final ByteSink getStream() {
        return stream;
    }

    @Override
    protected final void writeBody(SubStream out) {
        // Copy the stream's content from its start.
        if (stream != null) {

            byte[] bytes = new byte[length];
            stream.seek(0, 0);
            stream.readBytes(bytes, 0, length);
            out.writeAll(bytes);
        }
    }

    @Override
    public final int dataLength() {
        return length;
    }
}
