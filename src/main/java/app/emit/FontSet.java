/*
 * Writes a path node's index as an int, followed by the block that MethodEmitter serializes.
 */
package app.emit;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Target2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class FontSet {
    public static void emit(Target2 fontSetBlock, BinaryWriter writer) {
        writer.writeInt(fontSetBlock.getIndex());
        MethodEmitter.emit(fontSetBlock.getBlock(), writer);
    }
}
