/*
 * Wraps a FontSet: name, family, encoding and glyph count come from the wrapped font. The
 * wrapper keeps its own ObservableList and a NameSet of glyph names, and registers itself on the
 * list's three listener collections. visit adds one glyph name to the set and push empties it;
 * each unfreezes the set only for that change. getGlyph answers only for ids held in the list.
 */
package font.table;

import app.arrays.NotImplementedException;
import app.collect.Types;

public class CachedFont extends FontSet implements TableSource2, ElementVisitor, Sink2
{
	private FontSet delegate;

	private boolean initialized;

	private Object cacheLock = new Object();

	private ObservableList cache;

	private NameSet glyphCache;

	CachedFont(FontSet font)
	{
		super(font.getHeader());
		this.delegate = font;
		this.initialized = true;

		this.cache = new ObservableList();
		this.cache.visitors.add(this);
		this.cache.auxiliaryListeners.add(this);
		this.cache.clearListeners.add(this);

		this.glyphCache = new NameSet();
		this.glyphCache.freeze();
	}

	/**
	 * The constructor sets initialized, so after construction this returns delegate; otherwise it
	 * rechecks under cacheLock and throws NotImplementedException.
	 */
	private FontProgram2 requireDelegate()
	{
		if (!initialized)
		{
			synchronized (cacheLock)
			{
				if (!initialized)
				{
					throw new NotImplementedException();
				}
			}
		}

		return delegate;
	}

	/**
	 * A IntHolder2 id is turned into a char and looked up in the wrapped font's encoding,
	 * giving that entry's glyph name or null. A GlyphName id gives its own name, and any other id
	 * gives the notdef name.
	 */
	private String getGlyphName(AbstractKey glyphId)
	{
		IntHolder2 glyphIdConstants = Types.castTo(glyphId, IntHolder2.class);

		if (glyphIdConstants != null)
		{
			GlyphName glyphName = Types.castTo(getBounds().glyphFor((char) glyphIdConstants.intValue()), GlyphName.class);
			if (glyphName != null)
			{
				return glyphName.getGlyphName();
			}
			else
			{
				return null;
			}
		}
		else
		{
			GlyphName glyphName = Types.castTo(glyphId, GlyphName.class);
			if (glyphName != null)
			{
				return glyphName.getGlyphName();
			}

			return GlyphName.NOTDEF.getGlyphName();
		}
	}

	@Override
	public void visit(Object sender, TokenHolder tokenHolder)
	{
		try
		{
			glyphCache.unfreeze();
			glyphCache.addName(getGlyphName(tokenHolder.token));
		}
		finally
		{
			// Refreezing in finally keeps the set frozen even when the name lookup or addName
			// throws.
			glyphCache.freeze();
		}
	}

	@Override
	public ObservableList getSubsetGlyphs()
	{
		return cache;
	}

	@Override
	public void push(Object sender)
	{
		try
		{
			glyphCache.unfreeze();
			glyphCache.clear();
		}
		finally
		{
			glyphCache.freeze();
		}
	}

	@Override
	public FontProgram2 getBody()
	{
		return requireDelegate();
	}

	@Override
	public GlyphSet getGlyph(AbstractKey glyphId)
	{
		ObservableList header = getSubsetGlyphs();
		// Ids not in the list give null without consulting the base class.
		if (header.containsElement(glyphId))
		{
			return super.getGlyph(glyphId);
		}

		return null;
	}

	@Override
	public String getName()
	{
		return delegate.getName();
	}

	@Override
	public String getFamilyName()
	{
		return delegate.getFamilyName();
	}

	@Override
	public CharEncoding getBounds()
	{
		return delegate.getBounds();
	}

	@Override
	public int getGlyphCount()
	{
		return delegate.getGlyphCount();
	}
}
