/*
 * Reads and writes a BoneGroup as a packed-pair binding, an int32 holding the link count minus
 * one, and then the style-encoded links. These parts are delegated to PackedPairCodec and
 * StyleCodec.
 */
package app.codec2;

import app.anim.BoneGroup;
import app.anim.Link;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class IndexedArrayCodec {
    public static BoneGroup read(BinaryReader reader, int limit) {
        // The start offset is taken before the binding, so the limit covers the whole block,
        // including the binding and the count.
        long position = reader.getBaseStream().position2();
        BoneGroup boneGroup = new BoneGroup();
        boneGroup.setBinding(PackedPairCodec.read(reader));
        // The stored count is one less than the number of entries.
        int count = reader.readInt32();
        ResizableList<Link> links = new ResizableList<>();
        for (int i = 0; i < count + 1; i++) {
            links.add5(StyleCodec.read(reader));
            // Stop once the byte limit of this block has been reached.
            if ((int) (reader.getBaseStream().position2() - position) >= limit) {
                break;
            }
        }
        boneGroup.setBones(links.toArray(new Link[0]));
        return boneGroup;
    }

    public static void write(BoneGroup boneGroup, BinaryWriter writer) {
        PackedPairCodec.write(boneGroup.getBinding(), writer);
        // An empty bones array writes -1, which read turns into zero loop passes.
        writer.writeInt(boneGroup.getBones().length - 1);
        Link[] links = boneGroup.getBones();
        for (Link link : links) {
            StyleCodec.write(link, writer);
        }
    }
}
