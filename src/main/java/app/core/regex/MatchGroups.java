/*
 * Lazily exposes the groups of one Match as RegexGroup values, numbered as the Matcher numbers
 * them, with group 0 as the whole match. Each group's pattern comes from the list built by
 * Match.getGroups, and the list is built once from the Matcher's state at first access.
 */
package app.core.regex;

import app.array2.ObjectArray;
import app.collections.Cursor2;
import app.collections.SizedCollection;
import app.collections.TypedIterable;
import app.collections2.ResizableList;

import java.util.Iterator;
import java.util.regex.Matcher;

public class MatchGroups implements SizedCollection, TypedIterable {
	private Match match;
	private ResizableList<String> parts;
	private Matcher matcher;
	private ResizableList<RegexGroup> groupCache;

	MatchGroups(Match match, ResizableList<String> parts) {
		this.match = match;
		this.parts = parts;
		this.matcher = Match.matcherOf(match);
	}

	private ResizableList<RegexGroup> buildGroups() {
		if (groupCache == null) {
			int total = groupTotal();
			groupCache = new ResizableList<>(total);
			for (int i = 0; i < total; i++) {
				String value = null;
				if (match.isFound()) {
					value = matcher.group(i);
				}

				// Groups that did not take part, or every group when nothing was found, share
				// RegexGroup.EMPTY.
				if (value == null) {
					groupCache.add(RegexGroup.EMPTY);
				} else if (i >= parts.size()) {
					groupCache.add(new RegexGroup(value, "", true));
				} else {
					// The whole match text serves as the source, so getSegments reruns the group's
					// own pattern within it.
					String source = matcher.group(0);
					String pattern = parts.get(i);
					groupCache.add(new RegexGroup(value, source, pattern, true, i));
				}
			}
		}
		return groupCache;
	}

	@Override
	public Object getSelf() {
		return buildGroups();
	}

	@Override
	public void copyInto(ObjectArray array, int index) {
		buildGroups().copyTo(array, index);
	}

	public RegexGroup get(int idx) {
		// Out-of-range indexes return RegexGroup.EMPTY instead of throwing.
		return idx < groupTotal() && idx >= 0 ? buildGroups().get(idx) : RegexGroup.EMPTY;
	}

	@Override
	public Cursor2 iterator_2() {
		return buildGroups().iterator_2();
	}

	@Override
	public Iterator iterator() {
		return iterator_2();
	}

	public int groupTotal() {
		return this.matcher.groupCount() + 1;
	}

	@Override
	public int size() {
		return groupTotal();
	}
}
