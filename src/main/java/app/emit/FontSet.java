/*
 * Writes getFontSubtypes() as an int, followed by the block that MethodEmitter serializes.
 */
package app.emit;

import app.records.GlyphId;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class FontSet {
    public static void emit(GlyphId fontSetBlock, BinaryWriter writer) {
        writer.writeInt(fontSetBlock.getFontSubtypes());
        MethodEmitter.emit(fontSetBlock.getBlock(), writer);
    }
}
