/*
 * Helpers shared by the schema readers: splitting a whitespace-separated attribute value into its
 * items, and telling a namespace URI from the "##" keywords of a wildcard.
 */
package xml.schema.model;

final class SchemaHelper {
	private SchemaHelper() {
	}

	/**
	 * The items of a list value, separated by runs of XML whitespace; null or blank text gives an
	 * empty array.
	 */
	static String[] splitList(String list) {
		if (list == null)
			return new String[0];
		java.util.ArrayList<String> items = new java.util.ArrayList<String>();
		int start = -1;
		for (int i = 0; i <= list.length(); i++) {
			boolean space = i == list.length() || CharStringSource.isWhitespace(list.charAt(i));
			if (space) {
				if (start >= 0)
					items.add(list.substring(start, i));
				start = -1;
			} else if (start < 0) {
				start = i;
			}
		}
		return items.toArray(new String[0]);
	}

	/** False for a value starting with "##", which is a wildcard keyword and not an anyURI. */
	static boolean isNotDoubleHash(String uri) {
		return !uri.startsWith("##");
	}
}
