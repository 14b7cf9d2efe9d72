/*
 * Subclasses turn a Match into a string through formatMatch.
 */
package app.core.regex;

import image.png.util.KeyedItem;

public abstract class MatchFormatter extends KeyedItem {
	public abstract String formatMatch(Match match);
}
