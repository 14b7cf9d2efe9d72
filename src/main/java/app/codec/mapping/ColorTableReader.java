/*
 * Reads four consecutive 256-byte blocks, 1024 bytes in all, and stores them in stream order as
 * header, payload, trailer and footer.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FixedSizeException;

public class ColorTableReader {
    public static FixedSizeException read(BinaryReader reader) {
        FixedSizeException obj = new FixedSizeException();
        obj.setHeader(reader.readBytes(256));
        obj.setPayload(reader.readBytes(256));
        obj.setTrailer(reader.readBytes(256));
        obj.setFooter(reader.readBytes(256));
        return obj;
    }
}
