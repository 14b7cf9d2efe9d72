/*
 * Wraps a 4-byte-aligned PathCodec path in an OwnerRef, preceded by an int that holds the path's
 * channel count.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.OwnerRef;

public final class ImageDataCodec {
    public static OwnerRef read(BinaryReader binaryReader) {
        OwnerRef imageCell = new OwnerRef();
        // Read discards this leading count because PathCodec reads its own count. Write derives it
        // from the owner's channel array length.
        binaryReader.readInt32();
        imageCell.setOwner(PathCodec.read(binaryReader, true));
        return imageCell;
    }

    public static void write(OwnerRef ownerRef, BinaryWriter writer) {
        writer.writeInt(ownerRef.getOwner().getChannels().length);
        PathCodec.write(ownerRef.getOwner(), writer, true);
    }
}
