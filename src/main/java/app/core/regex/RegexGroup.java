/*
 * Text of one regex group, optionally tied to the text it came from and a pattern. getText returns
 * the stored value, and getSegments lazily reruns the pattern over the source to list every match
 * as a Segment.
 */
package app.core.regex;

import app.collections2.ResizableList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexGroup extends Segment {
	/**
	 * Shared instance returned for groups that have no value.
	 */
	static RegexGroup EMPTY = new RegexGroup("", false);
	private IndexedList segments;
	private String value;
	private boolean flag;
	private String source;
	protected String pattern;

	public RegexGroup(String value, String source, String pattern, boolean flag, int index) {
		super(value);
		this.value = value;
		this.flag = flag;
		this.source = source;
		this.pattern = pattern;
	}

	RegexGroup(String value, String pattern, boolean flag) {
		super(value);
		this.value = value;
		this.flag = flag;
		this.pattern = pattern;
	}

	public RegexGroup(String value, boolean flag) {
		this(value, "", flag);
	}

	@Override
	public String getText() {
		return this.value;
	}

	public IndexedList getSegments() {
		if (this.segments == null) {
			try {
				// A null pattern or source makes compile or matcher throw NullPointerException,
				// which yields an empty list; the three-argument constructor leaves source null.
				// For example, pattern a+ over "caab a" gives the segments aa and a.
				Matcher matcher = Pattern.compile(this.pattern).matcher(this.source);
				ResizableList matches = new ResizableList<>();

				while (matcher.find()) {
					matches.add(matcher.group());
				}

				int count = matches.size();
				this.segments = new IndexedList(count);

				for (int i = 0; i < count; ++i) {
					this.segments.insert(new Segment((String) matches.get(i), 0, ((String) matches.get(i)).length()), i);
				}
			} catch (NullPointerException e) {
				this.segments = new IndexedList(0);
			}
		}

		return this.segments;
	}
}
