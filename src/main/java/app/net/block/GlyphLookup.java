/*
 * Maps characters to CharRange entries keyed by each range's character and keeps a separate
 * default mapping. When fallback is on, a failed lookup retries once with the character moved into
 * or out of the private-use area by PuaCharShifter.
 */
package app.net.block;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.PuaCharShifter;
import app.collections.Hashtable2;

public class GlyphLookup {
	private CharRange defaultMapping;
	private final Hashtable2 mappings = new Hashtable2();
	private boolean fallback;
	public GlyphLookup(boolean fallback) {
		this.fallback = fallback;
	}
	public final CharRange getDefaultMapping() {
		return this.defaultMapping;
	}
	/**
	 * Returns null on a miss when fallback is off or when the shifted character is also absent.
	 */
	public final CharRange lookupChar(char c) {
		CharRange result = (CharRange)this.mappings.getValue2(c);
		return result != null? result : (!this.fallback? null : (CharRange)this.mappings.getValue2(PuaCharShifter.isPrivateUse(c)? PuaCharShifter.fromPrivateUse(c) : PuaCharShifter.toPrivateUse(c)));
	}
	public final void addMapping(CharRange range) {
		this.mappings.putEntry(range.getCharacter(),range);
	}
	public final void setDefaultMapping(CharRange defaultMapping) {
		this.defaultMapping = defaultMapping;
	}
}
