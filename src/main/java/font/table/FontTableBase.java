/*
 * Table subtype that keeps its constructor int argument in a private index field.
 */
package font.table;

public abstract class FontTableBase extends Table {
	private int index;
	
	FontTableBase(long startOffset, int height) {
		super(startOffset);
		this.index = height;
	}
}
