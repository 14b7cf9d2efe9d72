/*
 * Bundles a string record with two font objects and a parent link, so nodes can form a chain that
 * is walked upward through getParent; the parent stays null until setParent is called.
 */
package font.table;

class StateNode {
	private StringRecord record;
	private TableDirectory charStringContext;
	private TrueTypeFont fontState;
	private StateNode parent;

	public StateNode(StringRecord r, TrueTypeFont fs, TableDirectory charStringContext) {
		parent = null;
		record = r;
		this.charStringContext = charStringContext;
		fontState = fs;
	}

	/**
	 * This method is package-private, so only code in this package can link nodes together.
	 */
	final void setParent(StateNode p) {
		parent = p;
	}

	public final TrueTypeFont getFontState() {
		return fontState;
	}

	public final TableDirectory getCharStringContext() {
		return charStringContext;
	}

	final StateNode getParent() {
		return parent;
	}

	public AbstractFontSource2 getSomething() {
		return record.getSource();
	}

	public AbstractFontSource2 getSourceAt(int index) {
		return record.getSource();
	}

	final StringRecord getRecord() {
		return record;
	}
}
