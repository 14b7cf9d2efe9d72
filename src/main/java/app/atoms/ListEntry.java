/*
 * Gives a BudgetedNode entry the ANTA type code; all reading is left to the BudgetedNode
 * constructor it forwards to.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import app.core.tracking.BudgetedNode;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class ListEntry extends BudgetedNode {

    public ListEntry(EndianReader _reader, Box parent, MultiPageDocument ownerDocument) {
        super(_reader, parent, ownerDocument);
    }

    @Override
    public int getTypeCode() {
        return ChunkId.ANTA;
    }
}
