/*
 * Defers building a PaletteReader. parseContent records the content position and skips getSize()
 * bytes. getTarget builds the reader from a slice of that range once and caches it.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import app.imaging.core.internal.runtime.system.palette.PaletteReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class LinkEntry extends Box {

    private PaletteReader cached;
    private long dataOffset;

    public LinkEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    /**
     * Unlike the other lazy entries, a failure here is passed to the caller. The slice is closed
     * whether the constructor returns or throws.
     */
    private PaletteReader loadTarget() {
        EndianReader reader = this.getReader().slice(this.dataOffset, this.getSize());
        try {
            return new PaletteReader(reader);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    @Override
    protected final void parseContent(EndianReader reader) {
        this.dataOffset = reader.getPosition();
        reader.setPosition(reader.getPosition() + this.getSize());
    }

    @Override
    public int getTypeCode() {
        return ChunkId.FGBZ;
    }

    public PaletteReader getTarget() {
        if (this.cached == null) {
            this.cached = this.loadTarget();
        }
        return this.cached;
    }
}
