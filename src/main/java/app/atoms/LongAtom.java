/*
 * Records where its content starts in the stream and skips past that content without reading it.
 */
package app.atoms;

import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import chunk.ids.ChunkId;
import codec.EndianReader;

public class LongAtom extends Box {

    /** Stream position of the content. */
    private long value;

    public LongAtom(EndianReader es, Box parent, MultiPageDocument doc) {
        super(es, parent, doc);
    }

    @Override
    protected final void parseContent(EndianReader es) {
        // Skipping size bytes leaves the reader at the first byte after this box's content.
        this.value = es.getPosition();
        es.setPosition(es.getPosition() + this.getSize());
    }

    /** Returns the chunk type code. */
    @Override
    public int getTypeCode() {
        return ChunkId.WMRM;
    }
}
