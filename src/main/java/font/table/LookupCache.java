/*
 * Serves per-glyph font sources built from the char string records of a Type1Font, creating each
 * one on first request and caching it by glyph id. The font-name source is built once, in the
 * constructor.
 */
package font.table;

import app.collections.generic.HashTable;

/** 
 Creates font sources from a Type1Font's records on demand and caches them.
*/
final class LookupCache extends StateNode {
	private AbstractFontSource2 fontSource;
	/** 
	 Lazy-loaded ByteArrayFontSource
	*/
	private HashTable<Integer, AbstractFontSource2> lookupCache;
	private HashTable<Integer, Type1Font.Record> sourceLookups = null;

	/** 
	 @param font the value of Type1Font
	 @param parent the value of TrueTypeFont
	 @param host the value of TableDirectory
	*/
	public LookupCache(Type1Font font, TrueTypeFont parent, TableDirectory host) {
		super(null, parent, host);
		// The font-name record must be a ByteArrayRecord and each char string record a Metrics8,
		// or the casts throw ClassCastException.
		fontSource = new ByteArrayFontSource(((Type1Font.ByteArrayRecord)font.getFontName()).getBytes());
		// The initial capacity equals the number of char strings, which is the most entries the
		// cache can ever hold.
		lookupCache = new HashTable<>(font.getCharStrings().size());
		sourceLookups = font.getCharStrings();
	}

	/** 
	 Gets font name record
	 
	 @return the value of AbstractFontSource2
	*/
	@Override
	public final AbstractFontSource2 getSomething()
	{
		return fontSource;
	}

	/** 
	 Gets glyph properties by id
	 
	 @param glyphId the value of int
	 @return the value of AbstractFontSource2
	*/
	@Override
	public final AbstractFontSource2 getSourceAt(int glyphId) {
		if (lookupCache.containsKey(glyphId)) {
			return lookupCache.get(glyphId);
		}
		ByteArrayFontSource properties = null;
		if (sourceLookups.containsKey(glyphId)) {
			properties = new ByteArrayFontSource(((Type1Font.Metrics8)sourceLookups.get(glyphId)).getData());
			lookupCache.put(glyphId, properties);
		}
		// Ids absent from the records return null and are not cached, so every such request checks
		// the records again.
		return properties;
	}

}
