/*
 * Presents the capture groups of one regex match as an indexed list of MatchGroup objects. Names
 * come from RegexMatch.getGroups, and the Matcher is taken from the match itself. The first valid
 * getGroup call builds every entry at once, and later calls reuse that list.
 */
package app.arrays.text.regex;

import app.collections.generic.GrowableList;

import java.util.regex.Matcher;

public class MatchGroups {

    private RegexMatch  match;

    private Matcher matcher;

    private GrowableList<String>    names;

    private GrowableList<MatchGroup>  groups;

    MatchGroups(RegexMatch match, GrowableList<String> names) {
        super();

        this.match = match;
        this.names = names;
        this.matcher = RegexMatch.getMatcher(match);
    }

    /**
     * Adds one because Matcher.groupCount leaves out group 0, the whole match, so a pattern with
     * two capturing groups gives 3.
     */
    public int count() {
        return matcher.groupCount() + 1;
    }

    public MatchGroup getGroup(int i) {
        MatchGroup group;

        // Any index outside 0..count()-1 returns the shared UNMATCHED group instead of throwing.
        if ((i < count()) && (i >= 0)) {
            if (this.groups == null) {
                int count = count();

                this.groups = new GrowableList<MatchGroup>(count);
                for (int g = 0; g < count; g++) {
                    String text = null;

                    if (this.match.getMatched()) {
                        text = this.matcher.group(g);
                    }
                    // A failed search, or a group that took no part in the match, gives null text
                    // and so the UNMATCHED entry.
                    if (text == null) {
                        this.groups.add(MatchGroup.UNMATCHED);
                    }
                    else if (g >= this.names.size()) {
                        // A group with no recorded name gets an empty name and no whole-match
                        // text.
                        this.groups.add(new MatchGroup(text, "", true));
                    }
                    else {
                        String wholeMatch;

                        wholeMatch = this.matcher.group(0);
                        String name = this.names.get(g);

                        group = new MatchGroup(text, wholeMatch, name, true, g);
                        this.groups.add(group);
                    }
                }
            }
            group = this.groups.get(i);
        }
        else {
            group = MatchGroup.UNMATCHED;
        }
        return group;
    }
}
