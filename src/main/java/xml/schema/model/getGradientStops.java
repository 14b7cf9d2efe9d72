/*
 * Creates documents that share one name table, so that names interned by one of them compare by
 * reference with the names of the others.
 */
package xml.schema.model;

import java.util.HashMap;

public class getGradientStops {
	final StringTranslator defaultNameTable;

	public getGradientStops() {
		this(new InternTable());
	}

	getGradientStops(StringTranslator nameTable) {
		defaultNameTable = nameTable;
	}

	public DocumentImpl createDocument() {
		return new DocumentImpl(this);
	}

	/** Keeps one instance of every string added, handing it back for equal strings. */
	public static final class InternTable extends StringTranslator {
		private final HashMap<String, String> table = new HashMap<String, String>();

		/** Adds text when absent and returns the kept instance. */
		@Override
		public String translateName(String text) {
			if (text == null)
				throw new NullPointerException("text");
			String kept = table.get(text);
			if (kept == null) {
				table.put(text, text);
				kept = text;
			}
			return kept;
		}

		/** The kept instance equal to s, or null when none was added. */
		@Override
		public String translateValue(String s) {
			if (s == null)
				throw new NullPointerException("s");
			return table.get(s);
		}

		@Override
		public String translateChars(char[] chars, int offset, int length) {
			return translateName(new String(chars, offset, length));
		}
	}
}
