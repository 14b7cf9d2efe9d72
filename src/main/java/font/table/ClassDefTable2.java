/*
 * Reads a block of class entries at this table's offset and feeds each format 0 record into a
 * FontMetrics2 built over the source stream. prepareStream only delegates. readFont runs the
 * inherited read first, then seeks to the offset and walks the entries. Each entry carries an
 * index, an offset and a format word, and records are read only for format 0 entries.
 */
package font.table;

/**
 *  Reads format 0 subtables: pairs of glyph ids with a signed value.
 *
 */
public class ClassDefTable2 extends LazyFontData {
						
	private FontMetrics2 classDefBuilder;
		
	ClassDefTable2(StateNode node, long offset, long size, long factor) {
		super(node, offset, size, factor);
	}
	

	@Override
	final void prepareStream(FontDataReader reader){
		super.prepareStream(reader);
	}
	
	@Override
	final void readFont(FontDataReader reader){
		
		super.readFont(reader);
		
		classDefBuilder = new FontMetrics2(this.getHeader());
		
		// The offset is masked to its unsigned 32-bit value before the seek.
		reader.seek(this.getOffset() & 0xffffffffL);
		
		@SuppressWarnings("unused") 
		int
						entrySize = reader.readUnsignedShort(), 
							
						classCount = reader.readUnsignedShort();
		
		for (int entryCode = 0; entryCode < (classCount & 0xffff); entryCode++){
			
			@SuppressWarnings("unused")
			int  entryIndex = reader.readUnsignedShort(),
				 
				 entryOffset = reader.readUnsignedShort();
			
			//Reading Format
			entrySize = reader.readUnsignedShort() & 0xffff;
			// The format is the high byte of the word: 0x0012 gives 0 and 0x0100 gives 1.
			int format = (entrySize >>  1 * 8) & 0xff;
			
			// For any other format nothing more is read, so the next entry starts right after the
			// format word.
			if (format == 0){
				
				int itemCount = reader.readUnsignedShort(),
				
					entityOffset = reader.readUnsignedShort(),
					
					glyphStart = reader.readUnsignedShort(),
					
					glyphCount = reader.readUnsignedShort();
				
				// Each record is 6 bytes: two unsigned shorts passed on as IntHolder2 keys, then a
				// signed short value.
				for (int index = 0; index < (itemCount & 0xffff); index++){
					
					int valueRecordItem = reader.readUnsignedShort(),
					
						itemsOffset = reader.readUnsignedShort();
													
					short classValue = reader.readShort();
					
					classDefBuilder.addEdge(new IntHolder2(valueRecordItem & 0xffff), 
														new IntHolder2(itemsOffset & 0xffff), 
											classValue);
				}
			}
		}
	}
}
