/*
 * Gives a ChunkMarker entry the NAVM code. Its content is not parsed; only its starting position
 * is noted.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.I11L.ChunkMarker;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class OffsetEntry extends Box implements ChunkMarker {

    private long dataOffset;

    public OffsetEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    @Override
    protected final void parseContent(EndianReader reader) {
        // Recording the position before skipping getSize() bytes keeps the shared reader aligned
        // for whatever follows.
        this.dataOffset = reader.getPosition();
        reader.setPosition(reader.getPosition() + this.getSize());
    }

    @Override
    public int getTypeCode() {
        return ChunkId.NAVM;
    }
}
