/*
 * Gives a BoundedStream the TXTA type code; construction and reading are handled by the
 * BoundedStream constructor.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import stream.filter.BoundedStream;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class PairEntry extends BoundedStream {

    public PairEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    @Override
    public int getTypeCode() {
        return ChunkId.TXTA;
    }
}
