/*
 * Reads a CFF font from a BinaryReader. The constructor reads past the header fields and one
 * INDEX, parses the next INDEX's bytes as a DICT into a Hashtable2, and wraps that table in a
 * FontDictHolder. hasGlyphData checks that holder for its entry. writeTo always throws, so a font
 * of this class can be read but not written.
 */
package app.codec.stream;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import psd.error.NotImplementedException;
import app.collections.Hashtable2;

final class CffFont extends CffFontBuilder
{
	private TableReader reader;
	
	private final FontDictHolder fdArray;
	
	private final CffIndex charStrings;
	
	CffFont(BinaryReader font)
	{
	    this.reader = new TableReader(font);
	    
	    //  Skip the header fields.
	    reader.readUnsignedByte();
	    reader.readUnsignedByte();
	    reader.readUnsignedByte();
	    reader.readUnsignedByteAsShort();
	    
	    //  Skip the first INDEX.
	    reader.openSubtable();
	    
	    this.charStrings = reader.openSubtable();
	    
	    CffDictReader dctReader = new CffDictReader(charStrings.getData());
	    Hashtable2 hash = dctReader.parse();
	    
	    this.fdArray = new FontDictHolder(hash);
	}

    /**
     * True when the parsed DICT has a value under the key that FontDictHolder.getTable looks up.
     */
    final boolean hasGlyphData()
    {
        return this.fdArray.getTable() != null;
    }

	@Override
	final void writeTo(BinaryWriter writer)
    {
        throw new NotImplementedException("Not supposed to write CFF yet because no subsetting for CFF is implemented.");
    }
}
