/*
 * Writes a pair by emitting its first element and then its second through ElementEmitter, which
 * can recurse back here for nested pairs.
 */
package app.emit;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BoxContainer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class PairEmitter {
    public static void emit(BoxContainer dictionaryArray, BinaryWriter baseWriter) {
        ElementEmitter.emit(dictionaryArray.getFirst(), baseWriter);
        ElementEmitter.emit(dictionaryArray.getSecond(), baseWriter);
    }
}
