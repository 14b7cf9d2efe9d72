/*
 * Reads and writes a bone pair as two style records, first then second, with nothing between them;
 * write emits them in the same order so read can decode them back.
 */
package app.codec2;

import app.anim.BonePair;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class ColorPairCodec {

    public static BonePair read(int objectSize, BinaryReader reader) {
        BonePair value = new BonePair();
        value.setFirst(StyleCodec.read(reader));
        value.setSecond(StyleCodec.read(reader));
        return value;
    }

    public static void write(BonePair value, BinaryWriter writer) {
        StyleCodec.write(value.getFirst(), writer);
        StyleCodec.write(value.getSecond(), writer);
    }

}
