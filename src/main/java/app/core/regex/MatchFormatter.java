/*
 * Subclasses turn a Match into a string through formatMatch.
 */
package app.core.regex;

import image.png.util.KeyedItem;

public abstract class MatchFormatter extends KeyedItem {
	public abstract String formatMatch(Match match);

	/**
	 * Replaces every match of pattern in text, left to right, with what formatMatch gives for it;
	 * the text between matches is kept.
	 */
	public String replaceIn(java.util.regex.Pattern pattern, String text) {
		StringBuilder sb = new StringBuilder();
		int last = 0;
		for (Match match = new Match(pattern, text); match.isFound(); match = match.next()) {
			int start = match.start();
			sb.append(text, last, start).append(this.formatMatch(match));
			last = start + match.length();
		}
		return sb.append(text, last, text.length()).toString();
	}
}
