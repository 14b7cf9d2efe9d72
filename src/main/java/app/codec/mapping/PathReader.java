/*
 * Reads a path record: a packed header int, a point count, two 16-bit fields for flags and kind,
 * then the points in one of three encodings chosen by the flags. One byte per point follows, then
 * padding up to a 4-byte boundary. Unexpected flag bits are logged and reading goes on.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BaseUnit;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IdHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Nibbles;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PaddedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.RecordHeader;
import app.arrays.TypeUtil;
import emf.plus.types.GraphicsFlags;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import image.png.util.BitFlags;

public class PathReader {
    public static PaddedBlock read(BinaryReader reader) {
        PaddedBlock obj = new PaddedBlock();
        RecordHeader header = new RecordHeader();
        header.decode(reader.readInt32());
        obj.setHeader(header);
        obj.setCount(reader.readInt32());
        short flags = reader.readInt16();
        obj.setFlags(flags);
        short flag = reader.readInt16();
        obj.setKind(flag);
        // The mask clears bits 0x02, 0x08 and 0x10; a positive remainder only writes a log line
        // and throws nothing.
        if ((flags & 0xFFFFFFE5) > 0)
            Logger2.print(StringUtils2.concatStrings("Damage EmfPlusPath flags = ", BitFlags.nameOfSingle(GraphicsFlags.class, flags)));
        // Bit 0x800 wins first and reads points as int pairs; otherwise bit 0x4000 selects
        // LevelArrayFactory, and with neither set ChannelFactory reads them.
        obj.setHeader3((flags & 0x800) > 0 ? ObjectArray.wrapVector(ObjectArrayReader.readArray(obj.getCount(), reader)) : (((flags & 0x4000) > 0) ? ObjectArray.wrapVector(LevelArrayFactory.toLevelArray(obj.getCount(), reader)) : ObjectArray.wrapVector(ChannelFactory.toChannelArray(obj.getCount(), reader))));
        BaseUnit[] items;
        // Bit 0x1000 picks IdHolder over Nibbles. Both branches read one byte per point and store
        // the value of TypeUtil.extractBits on it with 6.
        if ((flags & 0x1000) > 0) {
            int cnt = obj.getCount();
            IdHolder[] holders = new IdHolder[cnt];
            items = holders;
            for (int i = 0; i < cnt; i++) {
                IdHolder idHolder = new IdHolder();
                idHolder.setId(TypeUtil.extractBits(reader.readByte(), 6));
                holders[i] = idHolder;
            }
        } else {
            int cnt = obj.getCount();
            Nibbles[] nibblesArray = new Nibbles[cnt];
            items = nibblesArray;
            for (int i = 0; i < cnt; i++) {
                Nibbles nibbles = new Nibbles();
                nibbles.setPacked(TypeUtil.extractBits(reader.readByte(), 6));
                nibblesArray[i] = nibbles;
            }
        }
        obj.setItems(items);
        // The position is absolute in the base stream, so alignment is measured from the start of
        // the stream.
        long pos = reader.getBaseStream().getPosition();
        // pad up to a 4-byte boundary
        int padCount = 4 - (int)pos & 0x3;
        // Minus binds tighter than &, so the count is (4 - pos) & 3. At position 10 that is -6 & 3
        // = 2, and two bytes are read; at 12 it is 0, and nothing is read.
        if (padCount > 0)
            obj.setPadding(reader.readBytes(padCount));
        return obj;
    }
}
