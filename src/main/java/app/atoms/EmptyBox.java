/*
 * Represents a FORM_THUM container whose own parse step reads nothing; being a container, it reads
 * no size field, so its size stays zero.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class EmptyBox extends ContainerAtom 
 {
	
	public EmptyBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	
	@Override
 protected final void parseContent(EndianReader reader) 
	 {
	 }
	@Override
public int getTypeCode() {
	return ChunkId.FORM_THUM;
}
 }
