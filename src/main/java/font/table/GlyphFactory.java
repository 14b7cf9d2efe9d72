/*
 * Returns a new FontContext2 on each call; GlyphSet stores it as its glyph table.
 */
package font.table;

class GlyphFactory {
		
		public FontContext2 create(){
			return new FontContext2();	
		}
}
