/*
 * Represents a TH44 chunk: parsing records where its body starts and skips the body. The
 * no-argument constructor builds a box with no reader, so nothing is parsed and the offset and
 * size stay zero.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.SegmentNode;

public class LongBox extends Box 
 {
	
	public LongBox()
	 {
	 }
	
	public LongBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	
	
	private SegmentNode child;
	private long value;
	
	@Override
 protected final void parseContent(EndianReader reader) 
	 {
		// This is the absolute reader position of the first body byte, taken before skipping
		// getSize bytes.
		value = reader.getPosition();
		reader.setPosition(reader.getPosition() + this.getSize());
	 }
	@Override
public int getTypeCode() {
	return ChunkId.TH44;
}
	
	
	
	@Override
	protected final void releaseResources() {
		if (child != null) {
			throw null;
		}
		super.releaseResources();
	}
 }
