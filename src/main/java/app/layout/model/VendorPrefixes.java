/*
 * Splits a vendor prefix off a CSS-style token. stripPrefix walks a lazily built, fixed-order table
 * of prefix entries and stops at the first entry with a matching prefix. It reports that entry's
 * type and the remaining text through one-element out arrays, or TYPE_0 and the whole value when
 * nothing matches.
 */
package app.layout.model;

import app.array2.StringUtils2;

import java.util.Iterator;

public class VendorPrefixes
{
	/**
	 * Null until the first getPrefixes call; after that the same list serves every lookup.
	 */
	private static app.collections2.List2<PrefixEntry> prefixes;

	// Builds the table of known vendor prefixes on first use.
	private static synchronized app.collections2.List2<PrefixEntry> getPrefixes()
	{
		if (prefixes == null)
		{
			prefixes = new app.collections2.ResizableList<>();

			prefixes.add(new PrefixEntry(ElementType2.TYPE_1, "-ms-", "mso-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_2, "-moz-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_3, "-o-", "-xv-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_4, "-atsc-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_5, "-wap-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_6, "-khtml-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_7, "-webkit-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_8, "prince-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_9, "-ah-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_10, "-hp-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_11, "-ro-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_12, "-rim-"));
			prefixes.add(new PrefixEntry(ElementType2.TYPE_13, "-tc-"));
		}
		return prefixes;
	}

	/**
	 * Precondition: value is non-empty and both arrays have a slot. For example, "-webkit-box"
	 * yields TYPE_7 with rest "box", while "margin" returns false with TYPE_0 and rest "margin".
	 */
	public static boolean stripPrefix(String value, ElementType2[] type, String[] rest)
	{
		if (value.charAt(0) != '-' && !Character.isLetter(value.charAt(0)))
		{
			rest[0] = value;
			type[0] = ElementType2.TYPE_0;
			return false;
		}
		// Table order decides which entry wins when several prefixes could match.
		Iterator iterator = getPrefixes().iterator();
		while (iterator.hasNext())
		{
			PrefixEntry entry = (PrefixEntry) iterator.next();
			if (entry.matches(value, rest))
			{
				type[0] = entry.getType();
				return true;
			}
		}
		// Replaces the null that matches leaves in rest on a miss, so callers get the original
		// value back.
		rest[0] = value;
		type[0] = ElementType2.TYPE_0;
		return false;
	}

	static final class PrefixEntry
	{
		private ElementType2 type = new ElementType2();
		private String[] prefixes;

		public PrefixEntry(ElementType2 type, String... prefixes)
		{
			this.type = type;
			this.prefixes = prefixes;
		}

		public final ElementType2 getType()
		{
			return type;
		}

		public final boolean matches(String value, String[] rest)
		{
			if (value.charAt(0) != '-' && !Character.isLetter(value.charAt(0)))
			{
				rest[0] = value;
				this.type = ElementType2.TYPE_0;
				return false;
			}
			for (String prefix : prefixes)
			{
				if (StringUtils2.startsWith(value, prefix))
				{
					rest[0] = StringUtils2.substringFrom(value, prefix.length());
					return true;
				}
			}
			rest[0] = null;
			return false;
		}
	}
}
