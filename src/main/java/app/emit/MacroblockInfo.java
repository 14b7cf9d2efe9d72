/*
 * Writes an item list as its packed header, then a count, then each child through ElementEmitter.
 * The header packing in emitHeader is shared with MethodEmitter.
 */
package app.emit;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChainLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ItemList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.RecordHeader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class MacroblockInfo {
    public static void emit(ItemList headerTable, BinaryWriter writer) {
        emitHeader(headerTable.getHeader(), writer);
        writer.writeIntFromLong(headerTable.getCount());

        ChainLink[] items = headerTable.getChildren();
        for (ChainLink item : items) {
            ElementEmitter.emit(item, writer);
        }
    }

    // magic is shifted left by 12 bits and combined with the version
    static void emitHeader(RecordHeader header, BinaryWriter writer) {
        // Version must fit in the low 12 bits or it overlaps the magic bits. For example, magic 1
        // and version 2 give (1 << 12) | 2 = 4098.
        writer.writeInt((header.getMagic() << 12) | header.getVersion());
    }
}
