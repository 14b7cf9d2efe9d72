/*
 * Ordered list of RegexMatch results: only code in this package adds them through addMatch, while
 * callers read by index or iterate.
 */
package app.arrays.text.regex;

import java.util.ArrayList;
import java.util.Iterator;

public class MatchList implements Iterable<RegexMatch> {

    private ArrayList<RegexMatch>    items = new ArrayList<RegexMatch>();

    public MatchList() {
        super();
    }

    public int getCount() {
        return this.items.size();
    }

    public RegexMatch getMatch(int i) {
        // ArrayList throws IndexOutOfBoundsException for i outside 0..getCount()-1.
        return this.items.get(i);
    }

    @Override
    public Iterator<RegexMatch> iterator() {
        return this.items.iterator();
    }

    final void addMatch(RegexMatch m) {
        this.items.add(m);
    }
}
