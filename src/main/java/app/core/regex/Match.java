/*
 * Wraps a java.util.regex Matcher over an input and steps through its matches. Each constructor
 * runs one find and records whether it succeeded; next() builds a new Match on the same Matcher
 * and advances it again. Because the Matcher is shared, start, length and getText of every Match
 * built from it report the latest find. getGroups turns the pattern text into a MatchGroups view.
 */
package app.core.regex;

import app.collections2.ResizableList;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Match extends RegexGroup {
	private MatchGroups groupsCache;
	private Matcher matcher;
	private boolean found;

	/**
	 * The value is the current match text, taken before find moves the matcher on.
	 */
	private Match(Matcher matcher) {
		super(matcher.group(), false);
		this.matcher = matcher;
		this.found = matcher.find();
	}

	Match(Pattern pattern, String input) {
		super(input, pattern.pattern(), false);
		this.matcher = pattern.matcher(input);
		this.found = this.matcher.find();
	}

	Match(Pattern pattern, String input, int startIndex) {
		super(input, pattern.pattern(), false);
		this.matcher = pattern.matcher(input);
		this.found = this.matcher.find(startIndex);
	}

	/**
	 * Counts the backslashes directly before idx; an odd count means the character is escaped,
	 * e.g. two backslashes before '[' leave it unescaped.
	 */
	private static boolean isEscaped(String pattern, int idx) {
		boolean escaped = false;

		while (--idx >= 0 && pattern.charAt(idx) == '\\') {
			escaped = !escaped;
		}

		return escaped;
	}

	public static Matcher matcherOf(Match match) {
		return match == null ? null : match.matcher;
	}

	public int start() {
		return this.matcher.start();
	}

	@Override
	public String getText() {
		return this.matcher.group();
	}

	// Lazily builds the groups; besides the whole pattern, the source of each top-level capturing group is collected.
	public MatchGroups getGroups() {
		if (this.groupsCache == null) {
			String pattern = this.pattern;
			ResizableList<String> res = new ResizableList<>();
			ResizableList<Match.Span> spans = new ResizableList<>();
			Match.Span span = new Match.Span();

			int startIdx = 0;
			int depth = 0;
			// startIdx counts open character classes, so parentheses inside brackets are ignored;
			// depth tracks parenthesis nesting, and only a depth-1 '(' not followed by '?' opens a
			// span, which the ')' returning depth to 0 closes. For example, (a)(?:b)(c(d)) yields
			// a and c(d).
			for (int idx = 0; idx < pattern.length(); ++idx) {
				if (pattern.charAt(idx) == '[' && !isEscaped(pattern, idx)) {
					++startIdx;
				} else if (pattern.charAt(idx) == ']' && !isEscaped(pattern, idx)) {
					--startIdx;
				} else if (startIdx <= 0) {
					if (pattern.charAt(idx) == '(') {
						++depth;
						if (depth <= 1 && (idx <= 0 || pattern.charAt(idx - 1) != '\\')) {
							if (pattern.charAt(idx + 1) != '?' && (idx <= 0 || pattern.charAt(idx - 1) != '\\' || idx <= 1 || pattern.charAt(idx - 2) == '\\')) {
								span.start = idx + 1;
							}
						}
					} else if (pattern.charAt(idx) == ')') {
						--depth;
						if (depth <= 0 && (pattern.charAt(idx - 1) != '\\' || idx > 1 && pattern.charAt(idx - 2) == '\\') && span.start >= 0) {
							span.end = idx;
							spans.add(span);
							span = new Match.Span();
						}
					}
				}
			}

			// Entry 0 is the whole pattern, matching group 0.
			res.add(pattern);
			Iterator iterator = spans.iterator_2();

			while (iterator.hasNext()) {
				Match.Span part = (Match.Span) iterator.next();
				res.add(pattern.substring(part.start, part.end));
			}

			this.groupsCache = new MatchGroups(this, res);
		}
		return this.groupsCache;
	}

	public Match next() {
		return new Match(this.matcher);
	}

	public boolean isFound() {
		return this.found;
	}

	public int length() {
		return this.matcher.end() - this.matcher.start();
	}

	@Override
	public String toString() {
		return this.getText();
	}

	class Span {
		private int start;
		private int end;

		private Span() {
			// -1 marks a bound not yet set; a non-capturing group keeps start at -1 and is skipped
			// when it closes.
			this.start = -1;
			this.end = -1;
		}
	}
}
