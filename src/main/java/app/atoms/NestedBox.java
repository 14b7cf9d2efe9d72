/*
 * Tags TXTZ chunks with their type code; all reading is inherited from BoundedStream.
 */
package app.atoms;

import stream.filter.BoundedStream;
import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class NestedBox extends BoundedStream 
 {
	
	public NestedBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	@Override
public int getTypeCode() {
	return ChunkId.TXTZ;
}
 }
