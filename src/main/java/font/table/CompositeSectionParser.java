/*
 * Parses a block that opens with StartComposites and ends with EndComposites followed by any of
 * the three line endings. Each CompositeRecord token becomes a Composite2 tagged 0 in the current
 * HolderBox.
 */
package font.table;

class CompositeSectionParser extends Parser {
	private HolderBox entries;

	public CompositeSectionParser(TableOptions options, Parser ruleset) {
		super(options, ruleset);
		this.patterns = new byte[][] { app.arrays.encoding.CodePage.getInstance().getBytes("StartComposites") };
		this.endPatterns = new byte[][] { app.arrays.encoding.CodePage.getInstance().getBytes("EndComposites\r\n"), app.arrays.encoding.CodePage.getInstance().getBytes("EndComposites\r"), app.arrays.encoding.CodePage.getInstance().getBytes("EndComposites\n") };
		super.setChildren(new PatternRule[] { new CompositeRecord(options, this) });
	}

	@Override
	public final void accept(Object token) {
		// Tokens that do not cast to CompositeRecord add no entry but still reach the base parser.
		CompositeRecord element = app.collect.Types.castTo(token, CompositeRecord.class);
		if (element != null) {
			Composite2 composite = new Composite2();
			composite.setValue(element.getText());
			composite.setTag(0);
			this.entries.getHolder().add(composite);
		}
		super.accept(token);
	}

	@Override
	protected final void advanceCounter(int value) {
		super.advanceCounter(value);
	}

	@Override
	public final void reset() {
		// reset must run before accept, because entries starts null. Each reset starts a fresh
		// list.
		this.entries = new HolderBox();
		super.reset();
	}

	public final HolderBox getEntries() {
		return this.entries;
	}
}
