/*
 * Lazy font data for an offset, length and version region, labelled with a name.
 */
package font.table;

public class NamedTable extends LazyFontData {
	public NamedTable(String name, StateNode delegateFontData, long offset,
			long length, long version) {
		super(delegateFontData, offset, length, version);
		this.name = name;
	}

	private String name;
}
