/*
 * Reads an item list as a 32-bit count followed by that many rectangles decoded by the rect codec.
 */
package app.codec2;

import app.anim.ItemList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.audio.decoder.RectCodec;

public final class ValueRecordCodec {

    public static ItemList read(BinaryReader reader) {
        ItemList value = new ItemList();
        value.setCount(reader.readInt32());
        value.setItems(RectCodec.readRects(value.getCount(), reader));
        return value;
    }

}
