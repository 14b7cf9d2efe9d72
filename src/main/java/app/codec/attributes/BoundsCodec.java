/*
 * Converts a message's CacheHolder cache between the stream's four edge shorts and a Rect2 made of
 * an origin plus a width and height. It throws ArgumentException when the component is missing.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.CacheHolder;
import app.color.Message;
import app.color.WideRecord;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class BoundsCodec extends RecordHandler {
    @Override
    public void read(Message message, BinaryReader stream, WideRecord record) {
        CacheHolder cachHolder = TypeUtil.getComponent(message, CacheHolder.class);

        if (cachHolder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't read object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // Read Bounds, stored in reverse order
        short bottom = stream.readShort();
        short right = stream.readShort();

        short top = stream.readShort();
        short left = stream.readShort();

        // Width and height come from edge differences, computed as int; e.g. bottom 50, right 40,
        // top 10 and left 5 give Rect2(5, 10, 35, 40).
        cachHolder.setCache(new Rect2(left, top, right - left, bottom - top));
    }

    @Override
    public void write(Message message, RecordWriter stream) {
        CacheHolder cachHolder = TypeUtil.getComponent(message, CacheHolder.class);

        if (cachHolder == null) {
            throw new ArgumentException(StringUtils2.concatStrings(
                    ObjectUtil.classOf(this).getSimpleName(),
                    " don't write object ",
                    ObjectUtil.classOf(message).getSimpleName()));
        }

        // Read expects the edges as bottom, right, top, left, so this writer must emit them in
        // that order for a round trip.
        stream.writeRectangleSwapped(cachHolder.getCache());
    }
}
