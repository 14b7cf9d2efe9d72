/*
 * Represents SMMR chunks, which cannot be parsed.
 */
package app.atoms;

import chunk.ids.ChunkId;
import psd.error.NotImplementedException;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class UnsupportedBox extends Box 
 {
	
	public UnsupportedBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	
	
	@Override
 protected final void parseContent(EndianReader reader) 
	 {
		// Runs from the base constructor after the name and size are read, so building this box
		// with a reader, including through create, always throws.
		throw new NotImplementedException();
	 }
	@Override
public int getTypeCode() {
	return ChunkId.SMMR;
}
 }
