/*
 * A ContainerAtom reporting the FORM_DJVM code whose parseContent reads nothing, so no fields are
 * filled from its content.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class SkipEntry extends ContainerAtom {

    public SkipEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    @Override
    protected final void parseContent(EndianReader reader) {
    }

    @Override
    public int getTypeCode() {
        return ChunkId.FORM_DJVM;
    }
}
