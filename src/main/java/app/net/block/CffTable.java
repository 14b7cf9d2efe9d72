/*
 * Reads a CFF table header, discards the first INDEX read, and parses the data of the second INDEX
 * as a DICT, keeping the result in a TableReader. The four single-byte header reads only advance
 * the reader, and their values are dropped. hasTopDict reports whether that TableReader returns a
 * non-null glyph map.
 */
package app.net.block;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import app.collections.Hashtable2;

public class CffTable extends SubtableBase {

    private final RawTable cffData;
    private final TableReader topDict;
    private TableReader2 reader;

    public CffTable(BinaryReader reader) {
        this.reader = new TableReader2(reader);

        this.reader.readUint8();
        this.reader.readUint8();
        this.reader.readUint8();
        this.reader.readUnsignedByte();

        this.reader.readIndex();

        this.cffData = this.reader.readIndex();

        CffDictReader dictReader = new CffDictReader(cffData.getData());

        Hashtable2 dictEntries = dictReader.parse();

        this.topDict = new TableReader(dictEntries);
    }

    /**
     * Gets a value indicating whether this CFF table has a top DICT.
     */
    public final boolean hasTopDict() {
        return topDict.getGlyphMap() != null;
    }
}
