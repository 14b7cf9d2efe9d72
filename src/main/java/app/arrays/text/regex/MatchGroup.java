/*
 * Holds one captured group: its text, whether it matched, the whole match text and a name, as
 * filled in by RegexMatch and MatchGroups.
 */
package app.arrays.text.regex;

public class MatchGroup extends MatchText {

    /**
     * One shared placeholder with empty text and matched false, handed out for unmatched or
     * out-of-range groups.
     */
    static MatchGroup   UNMATCHED = new MatchGroup("", false);

    private String  value;

    private boolean matched;

    private String  fullMatch;

    protected String    name;

    public MatchGroup(String value, String fullMatch, String name, boolean matched, int pos) {
        super(value);
        this.value = value;
        this.matched = matched;
        this.fullMatch = fullMatch;
        this.name = name;
    }

    MatchGroup(String value, String name, boolean matched) {
        super(value);
        this.value = value;
        this.matched = matched;
        this.name = name;
    }

    /**
     * Gives the group an empty name.
     */
    public MatchGroup(String value, boolean matched) {
        this(value, "", matched);
    }

    @Override
    public String getText() {
        return this.value;
    }

    public boolean getMatched() {
        return this.matched;
    }
}
