/*
 * Represents an INCL chunk whose whole body is read as text.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class StringBox extends Box 
 {
	
	StringBox()
	 {
	 }
	
	public StringBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	
	
	private String value;
	
	@Override
 protected final void parseContent(EndianReader reader) 
	 {
		// Reads all getSize bytes as one fixed-length string. The package-private no-argument
		// constructor skips this, leaving value null.
		this.value = reader.readFixedString(this.getSize());
	 }
	
	
	@Override
	public int getTypeCode() {
		return ChunkId.INCL;
	}
	public String getValue()
	 {
		return this.value;
	 }
	
	
 }
