/*
 * One entry of a JP2 component mapping box: the codestream component, the mapping type (0 used
 * directly, 1 through the palette) and the palette column it goes through.
 */
package app.stream.codec;

public class BlockEntry {
	private int component;
	private byte mappingType;
	private byte paletteColumn;

	public int getComponent() {
		return this.component;
	}

	public void setComponent( int component ) {
		this.component = component;
	}

	public byte getMappingType() {
		return this.mappingType;
	}

	public void setMappingType( byte mappingType ) {
		this.mappingType = mappingType;
	}

	public byte getPaletteColumn() {
		return this.paletteColumn;
	}

	public void setPaletteColumn( byte paletteColumn ) {
		this.paletteColumn = paletteColumn;
	}
}
