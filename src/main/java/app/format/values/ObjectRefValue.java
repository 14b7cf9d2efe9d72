/*
 * Image resource with id 1060 that holds an XmpSerializer and writes its serialized text, encoded
 * through the shared TextCodec, as the body. The byte size is worked out once in setItem, so
 * dataLength only returns a stored number.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;
import app.encoding.TextCodec;
import xmp.metadata.XmpSerializer;

public final class ObjectRefValue extends ImageResource {
    private XmpSerializer item;
    private int size;

    public ObjectRefValue() {
        this.setId((short) 1060);
    }

    @Override
    public final int dataLength() {
        return this.size;
    }

    public final XmpSerializer getItem() {
        return this.item;
    }

    public final void setItem(XmpSerializer xmpSerializer) {
        this.item = xmpSerializer;
        // Resetting to 0 first makes a null item report zero length; otherwise the size is the
        // encoded byte count of the serialized text.
        this.size = 0;
        if (xmpSerializer != null) {
            this.size = TextCodec.getInstance().encode(xmpSerializer.serialize()).length;
        }
    }

    @Override
    protected final void writeBody(SubStream SubStream) {
        XmpSerializer xmpSerializer = this.item;
        // With no item nothing is written, which agrees with the zero size set in setItem.
        if (xmpSerializer != null) {
            SubStream.writeAll(TextCodec.getInstance().encode(xmpSerializer.serialize()));
        }
    }
}
