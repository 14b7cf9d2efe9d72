/*
 * Image resource with id 1045 holding one text value; both dataLength and writeBody hand that same
 * text to PsdUtil's Unicode string helpers, so size and bytes come from one place.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;
import app.codec.reader.PsdUtil;

public final class StringValue extends ImageResource {
    private String text;

    public StringValue() {
        this.setId((short) 1045);
    }

    @Override
    public final int dataLength() {
        return PsdUtil.sizeOfUnicodeString(this.text);
    }

    public final void setText(String str) {
        this.text = str;
    }

    @Override
    protected final void writeBody(SubStream SubStream) {
        PsdUtil.writeUnicodeString(SubStream, this.text);
    }
}
