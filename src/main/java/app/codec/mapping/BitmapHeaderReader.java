/*
 * Reads one piece of a header-plus-bytes object from the stream, possibly continuing one begun
 * earlier. With no existing object it reads two header ints and creates a buffer of height minus 8
 * bytes. Every call then appends the piece's data bytes to that buffer.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FixedByteBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ObjectRef;

final class BitmapHeaderReader {
    private final ObjectRef header;

    private final int width;

    private final int height;

    public BitmapHeaderReader(ObjectRef obj, int w, int h) {
        header = obj;
        width = w;
        height = h;
    }

    public final ObjectRef read(BinaryReader reader) {
        ObjectRef ref1;
        int sz;
        int sz2;
        ObjectRef ref = header;
        if (ref == null) {
            ref = new ObjectRef();
            ref.setIndex(reader.readInt32());
            ref.setLevel(reader.readInt32());
            ref1 = ref;
            // the two header ints take 8 bytes
            sz = width - 8;
            // Example: width 100 and height 500 read 8 header bytes and 92 data bytes into a
            // buffer sized 492.
            sz2 = height - 8;
            ref1.setTarget(new FixedByteBuffer(sz2));
        } else {
            // A continuing piece has no header, so all width bytes are data.
            ref1 = ref;
            sz = width;
        }
        ref1.getTarget().append(reader.readBytes(sz));
        return ref;
    }
}
