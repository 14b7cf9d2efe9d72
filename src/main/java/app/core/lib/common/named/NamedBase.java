/*
 * Base of the XMP property values (text, boolean, date, number) that are written as their name:
 * getName gives the text form of the value.
 */
package app.core.lib.common.named;

import glyphlist.named.DictLookup;

public abstract class NamedBase extends DictLookup
{
	@Override
	public abstract String getName();
}
