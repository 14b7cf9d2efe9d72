/*
 * A ContainerAtom with the FORM_DJVI code whose parseContent reads nothing; the no-argument
 * constructor builds one without a reader, parent or owner document.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class EmptyEntry extends ContainerAtom {

    public EmptyEntry() {
        
    }
    
    public EmptyEntry(EndianReader reader, Box parent, MultiPageDocument ownerDocument) {
        super(reader, parent, ownerDocument);
    }

    @Override
    protected final void parseContent(EndianReader reader) {
    }

    @Override
    public int getTypeCode() {
        return ChunkId.FORM_DJVI;
    }
}
