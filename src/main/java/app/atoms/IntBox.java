/*
 * Represents an FGJP chunk that is skipped rather than decoded.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class IntBox extends Box 
 {
	
	public IntBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	
	@Override
 protected final void parseContent(EndianReader reader) 
	 {
		long start = reader.getPosition();
		// Moves past the body without reading it, so the reader lands just after this chunk's
		// data.
		reader.setPosition(reader.getPosition() + this.getSize());
	 }
	
	@Override
public int getTypeCode() {
	return ChunkId.FGJP;
}
 }
