package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FloatFlag;

public class FlagPairReader {
    /**
     * Reads a float scale and then an int flag; the flag counts as enabled only when strictly
     * positive, so zero and negatives both disable it.
     */
    public static FloatFlag read(BinaryReader reader) {
        FloatFlag obj = new FloatFlag();
        obj.setScale(reader.readSingle());
        obj.setEnabled((reader.readInt32() > 0));
        return obj;
    }
}
