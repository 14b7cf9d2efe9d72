/*
 * Skips a chunk's content without reading it, reports the SMMR type code and prints its type key
 * and offset for diagnostics.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class UnknownEntry extends Box {

    public UnknownEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    @Override
    protected final void parseContent(EndianReader reader) {
        // Moving the position forward by getSize() bytes leaves the shared reader just past this
        // content, whatever the content holds.
        reader.setPosition(reader.getPosition() + this.getSize());
        if ("CIDa".equals(this.getTypeName())) {
        }
    }

    @Override
    public int getTypeCode() {
        return ChunkId.SMMR;
    }

    @Override
    public String toString() {
        return StringUtils2.formatInvariant("Unknown N:{0}; O:{1};", 
                this.getTypeKey(),
                this.getOffset());
    }
}
