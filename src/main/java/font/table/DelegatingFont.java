/*
 * Wraps another OpenTypeFont, passing name, family, encoding and glyph count through to it while
 * keeping its own observable list of glyph ids. The wrapper registers itself on that list, so
 * every added id is turned into a glyph name and stored in a NameSet, and clearing the list
 * empties the set. The set stays frozen except inside those two callbacks. getGlyph answers only
 * for ids that were added to the list.
 */
package font.table;

public class DelegatingFont extends OpenTypeFont implements TableSource2, ElementVisitor, Sink2 {

	private NameSet state;
	private Object lock;
	private boolean initialized;
	private OpenTypeFont delegate;
	private ObservableList nodes;

	DelegatingFont(OpenTypeFont delegate00) {
		super(delegate00.getHeader());
		this.lock = new Object();
		this.initialized = true;
		this.delegate = delegate00;
		this.nodes = new ObservableList();
		this.nodes.visitors.add(this);
		this.nodes.auxiliaryListeners.add(this);
		this.nodes.clearListeners.add(this);
		this.state = new NameSet();
		// Frozen from the start; only visit and push unfreeze it, each refreezing in a
		// finally block even when the change throws.
		this.state.freeze();
	}

	private String resolveName(AbstractKey token) {
		IntHolder2 intHolder = app.collect.Types.asInstance(token, IntHolder2.class);
		if (intHolder != null) {
			// The int is cast to char, so values above 0xFFFF are cut to 16 bits; for example
			// 0x1F600 is looked up as 0xF600. If no GlyphName comes back, null is returned and
			// then added to the set.
			GlyphName glyphName = app.collect.Types.asInstance(getBounds().glyphFor((char) intHolder.intValue()), GlyphName.class);
			return glyphName != null ? glyphName.getGlyphName() : null;
		} else {
			GlyphName glyphName = app.collect.Types.asInstance(token, GlyphName.class);
			if (glyphName != null) {
				return glyphName.getGlyphName();
			} else {
				// Tokens that are neither int holders nor glyph names fall back to the .notdef
				// name.
				return GlyphName.NOTDEF.getGlyphName();
			}
		}
	}

	@Override
	public void visit(Object sender, TokenHolder context) {
		try {
			this.state.unfreeze();
			this.state.addName(resolveName(context.token));
		} finally {
			this.state.freeze();
		}
	}

	@Override
	public ObservableList getSubsetGlyphs() {
		return this.nodes;
	}

	@Override
	public void push(Object sender) {
		try {
			this.state.unfreeze();
			this.state.clear();
		} finally {
			this.state.freeze();
		}
	}

	@Override
	public FontProgram2 getBody() {
		return requireDelegate();
	}

	@Override
	public GlyphSet getGlyph(AbstractKey token) {
		// Ids not yet added to getGlyphIds give null here, even if the wrapped font has that
		// glyph.
		if (this.getSubsetGlyphs().containsElement(token)) {
			return super.getGlyph(token);
		}
		return null;
	}

	@Override
	public String getName() {
		return this.delegate.getName();
	}

	final NameSet getState() {
		return this.state;
	}

	@Override
	public String getFamilyName() {
		return this.delegate.getFamilyName();
	}

	@Override
	public CharEncoding getBounds() {
		return this.delegate.getBounds();
	}

	@Override
	public int getGlyphCount() {
		return this.delegate.getGlyphCount();
	}

	/**
	 * Returns the delegate; the throwing branch runs only when initialized is false, and the
	 * constructor sets it to true.
	 */
	private FontProgram2 requireDelegate() {
		if (!this.initialized) {
			synchronized (this.lock) {
				/*double checked*/
				if (!this.initialized) {
					throw new app.arrays.NotImplementedException();
				}
			}
		}
		return this.delegate;
	}
}
