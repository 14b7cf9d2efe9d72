/*
 * Wraps a TrueTypeFont, sharing its header and a copy of its table directory, and ties the copied
 * glyf and loca tables back to this wrapper. The wrapper registers itself on all three listener
 * lists of an ObservableList that serves as its subset glyph list. Its visit callback records a
 * token's glyph index in an IntIntMap cache, and its push callback empties that cache. getGlyph
 * answers only for keys in the list, while name, family, bounds and glyph count come from the
 * wrapped font.
 */
package font.table;

import app.arrays.NotImplementedException;

public class CachingWrapper extends TrueTypeFont implements TableSource2,
		ElementVisitor, Sink2 {
	CachingWrapper(TrueTypeFont delegateFont) {
		super(delegateFont.getHeader(), TableDirectory.copyOf(delegateFont
				.tables()));
		this.delegate = delegateFont;
		this.ready = true;
		ObservableList listWrapper = new ObservableList();
		listWrapper.visitors.add(this);
		listWrapper.auxiliaryListeners.add(this);
		listWrapper.clearListeners.add(this);
		this.observers = listWrapper;

		this.cache = new IntIntMap();
		this.cache.enable();

		((SubsetGlyphTable) this.tables().getGlyfTable()).setSource(this);
		((CachedCharTable) this.tables().getLocaTable()).attach(this);
	}

	private boolean ready;
	private Object lock = new Object();

	private FontProgram2 requireDelegate() {
		if (!ready)
			synchronized (lock) {
				if (!ready)
					throw new NotImplementedException();
			}
		return this.delegate;
	}

	@Override
	public void visit(Object sender, TokenHolder args) {
		try {
			// The cache is disabled around each write and re-enabled in finally, so it comes back
			// on even if glyphIndex or putIdentity throws.
			this.cache.disable();
			this.cache.putIdentity(glyphIndex(args.token));
		} finally {
			this.cache.enable();
		}
	}

	@Override
	public FontProgram2 getBody() {
		return this.requireDelegate();
	}

	@Override
	public GlyphSet getGlyph(AbstractKey key) {
		// Keys missing from the subset list yield null instead of the glyph.
		if (!this.getSubsetGlyphs().containsElement(key))
			return null;
		return super.getGlyph(key);
	}

	@Override
	public String getName() {
		return this.delegate.getName();
	}

	@Override
	public String getFamilyName() {
		return this.delegate.getFamilyName();
	}

	@Override
	public ObservableList getSubsetGlyphs() {
		return this.observers;
	}

	@Override
	public void push(Object sender) {
		try {
			this.cache.disable();
			this.cache.clear();
		} finally {
			this.cache.enable();
		}
	}

	final IntIntMap getCache() {
		return this.cache;
	}

	@Override
	public CharEncoding getBounds() {
		return this.delegate.getBounds();
	}

	@Override
	public int getGlyphCount() {
		return this.delegate.getGlyphCount();
	}

	private ObservableList observers;
	private IntIntMap cache;
	private TrueTypeFont delegate;
}
