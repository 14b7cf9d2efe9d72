/*
 * Writes a chain link as its length, followed by the payload that this length selects.
 */
package app.emit;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BoxContainer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChainLink;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Target2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ElementEmitter {

    public static void emit(ChainLink item, BinaryWriter writer) {
        writer.writeIntFromLong(item.getLength());
        // Lengths 1 to 5 mean a pair, 0x10000000 a bounds record and 0x10000001 a font set. Any
        // other value writes the length alone, with no payload. For each case, getNext() must
        // return the type that case casts to.
        switch (item.getLength()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                PairEmitter.emit((BoxContainer) item.getNext(), writer);
                break;
            case 0x10000000:
                DictLookup.emit(item.getNext(), writer);
                break;
            case 0x10000001:
                FontSet.emit((Target2) item.getNext(), writer);
                break;
        }
    }
}
