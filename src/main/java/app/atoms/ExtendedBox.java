/*
 * Tags ANTZ chunks with their type code; all parsing is inherited from BudgetedNode, which
 * receives the reader, parent and context unchanged.
 */
package app.atoms;

import app.core.tracking.BudgetedNode;
import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class ExtendedBox extends BudgetedNode 
 {
	
	public ExtendedBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	@Override
public int getTypeCode() {
	return ChunkId.ANTZ;
}
 }
