/*
 * Reads and writes a TreeNode as a PackedPairCodec binding, then an int that is stored as depth,
 * then a child whose encoding that int selects. Read and write must emit the fields in the same
 * order.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import app.anim.Mixer;
import app.anim.Ramp;
import app.anim.TreeNode;

public final class BrushCodec2 {
    public static TreeNode read(BinaryReader binaryReader) {
        TreeNode brush1 = new TreeNode();
        brush1.setBinding(PackedPairCodec.read(binaryReader));
        brush1.setDepth(binaryReader.readInt32());
        // Depth acts as a type tag. 0 means a Mixer read by PenCodec2, and 1 means a Ramp read by
        // ImageAttributesCodec. Any other value leaves the child null and reads no further bytes.
        switch (brush1.getDepth()) {
            case 0 -> brush1.setChild(PenCodec2.read(binaryReader));
            case 1 -> brush1.setChild(ImageAttributesCodec.read(binaryReader));
            default -> brush1.setChild(null);
        }

        return brush1;
    }

    public static void write(TreeNode node, BinaryWriter writer) {
        PackedPairCodec.write(node.getBinding(), writer);
        writer.writeInt(node.getDepth());
        // Mirrors read. For depths other than 0 or 1 nothing follows the depth, which matches the
        // null child that read produces.
        switch (node.getDepth()) {
            case 0:
                PenCodec2.write(TypeUtil.applyStyleName(node.getChild(), Mixer.class), writer
                );
                break;
            case 1:
                ImageAttributesCodec.write(TypeUtil.applyStyleName(node.getChild(), Ramp.class), writer
                );
                break;
        }
    }
}
