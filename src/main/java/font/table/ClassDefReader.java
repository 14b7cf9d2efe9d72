/*
 * Fills the forward and inverse code tables of a DecodeTables from the encoding value in the
 * header state of gdef's default context. A value above 1 is an offset to an encoding block
 * holding list or range data plus optional supplements. A value of 0 or 1 selects a predefined
 * code map from FontServiceLocator. Each mapped code is then matched to a glyph by scanning the
 * charset. Glyph indices are bounded by the CharStrings index count.
 */
package font.table;

final class ClassDefReader {
	private StreamReader reader;
	private FontSet gdef;
	
	public ClassDefReader(FontSet classDefTable, StreamReader reader)
	{
		this.reader = reader;
		this.gdef = classDefTable;
	}
	
	public final void readClassDef(DecodeTables m_rawTables)
	{
		
		int maxp_numGlyphs = this.gdef.getTables().getCharStringsIndex().getCount();
		if(this.gdef.getDefaultContext().getHeaderState().encoding > 1)
		{
			this.reader.seek( this.gdef.getDefaultContext().getHeaderState().encoding );
			int format=0xFF & this.reader.readByte();
			int classFormat=format&0x7F;
			switch((byte)classFormat)
			{
			case 0:
				{
				    int glyphCount = 0xFF & this.reader.readByte();
				    // Format 0 lists one code per glyph, starting at glyph 1. Codes for glyphs at
				    // or beyond the glyph count are skipped.
				    for (int i=1; i <= glyphCount; i++)
				    {
				        int classVal = 0xFF&this.reader.readByte();
				        if ((0xFF&i) < maxp_numGlyphs)
				        {
				            m_rawTables.forwardTable[classVal] = 0xFF&i;
				            m_rawTables.inverseTable[classVal] = this.gdef.getTables().getCharset().getFirst()[(0xFF&i)];
				        }}
				}break;
			case 1:
				{
				    int index = 1;
				    int glyphCount = 0xFF & this.reader.readByte();
				    // Format 1 lists ranges, each a first code and a count of extra codes, and
				    // glyphs are numbered from 1 across all ranges. For example, a first range
				    // with first code 65 and extra count 2 assigns codes 65, 66 and 67 to glyphs
				    // 1, 2 and 3. index advances even for skipped codes.
				    for (int i = 0; i < (0xFF&glyphCount); i++)
				    {
				        int firstIndex = this.reader.readByte();
				        int secIndex = this.reader.readByte();
				        for (int jj = 0; jj < (0xFF & secIndex) + 1; jj++)
				        {
				            int code = (0xFF&firstIndex)+jj;
				            if (code < m_rawTables.forwardTable.length && code < m_rawTables.inverseTable.length
				                    && (0xFFFF&index) < maxp_numGlyphs)
				            {
				                m_rawTables.forwardTable[code] = index;
				                m_rawTables.inverseTable[code] = this.gdef.getTables().getCharset().getFirst()[(0xFFFF&index)];
				            }
				            index++;
				        }}}break;
			default:break;
			}
			
			// high bit of the format: explicit entries follow
			if ((format & 0x80)!=0)
			{
			    // Each supplement pairs a code with a 16-bit value. Its forward entry becomes the
			    // first glyph whose charset value matches, searching from glyph 0; if no glyph
			    // matches, the entry keeps its earlier value.
			    int seleMaxCnt = this.reader.readByte();
			    for (int i=0; i<(0xFF&seleMaxCnt); i++)
			    {
			        byte index = this.reader.readByte();
			        int selection_class_value = this.reader.readUnsignedShort();
			        m_rawTables.inverseTable[ (0xFF&index)] = selection_class_value;
			        int count=0;
			        while((0xFFFF&count)<maxp_numGlyphs)
			        {
			            if (this.gdef.getTables().getCharset().getFirst()[0xFFFF&count] == selection_class_value)
			            {
			                m_rawTables.forwardTable[ 0xFF&index ] = count;
			                break;
			            }
			            else
			            {
			                count++;
			            }

			        }
			    }
			}
		}
		else
		{
			int matchingMode = (int)this.gdef.getDefaultContext().getHeaderState().encoding;
			 // Any other setting leaves inverseTable as it was before the matching pass below.
			 switch(matchingMode)
			 {
			 	case 0:
			    for (int j = 0; j <=255; j++)
			    {
			        m_rawTables.inverseTable[j]= FontServiceLocator.getInstance().getTables().mapCode((byte)j);
			    }break;
			 	case 1:
			    for (int i = 0; i <=255; i++)
			    {
			        m_rawTables.inverseTable[i] = FontServiceLocator.getInstance().getEncodings().mapCode((byte)i);
			    }break;
			 }

			 for (int jj = 0; jj <=255; jj++)
			 {
			     if ((m_rawTables.inverseTable[jj] & 0xFFFF) !=0)
			     {
			         int count=1;
			         boolean found=false;
			         // Searches from glyph 1. A code whose value matches no glyph has both its
			         // entries cleared to 0.
			         while((0xFFFF&count)<maxp_numGlyphs)
			         {

			             if (this.gdef.getTables().getCharset().getFirst()[0xFFFF&count] == m_rawTables.inverseTable[jj])
			             {
			                 m_rawTables.forwardTable[jj] = count;
			                 found=true;
			                 break;
			             }
			             else
			             {
			                 count++;
			             }
			         }
			         if(!found)
			         {
			             m_rawTables.forwardTable[jj] = 0;
			             m_rawTables.inverseTable[jj] = 0;
			         }
			     }
			 }
		}
	}
}
