/*
 * Tags FORM_DJVU containers; parsing comes from ContainerAtom, and because this code is in
 * isContainer, no size field is read.
 */
package app.atoms;

import chunk.ids.ChunkId;
import codec.EndianReader;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

public class ListBox extends ContainerAtom 
 {
	
	public ListBox(EndianReader stream, Box parent, MultiPageDocument context)
	 {
	 	super(stream , parent , context);
	 }
	
	@Override
	public int getTypeCode() {
		return ChunkId.FORM_DJVU;
	}
 }
