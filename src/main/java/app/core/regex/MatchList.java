/*
 * Ordered list of Match objects that only code in this package can append to; get throws
 * IndexOutOfBoundsException on a bad index.
 */
package app.core.regex;

import java.util.ArrayList;
import java.util.Iterator;

public class MatchList implements Iterable<Match> {
	private ArrayList<Match> matches = new ArrayList<>();

	public Match get(int index) {
		return this.matches.get(index);
	}

	@Override
	public Iterator<Match> iterator() {
		return this.matches.iterator();
	}

	public int count() {
		return this.matches.size();
	}

	final void add(Match match) {
		this.matches.add(match);
	}
}
