/*
 * Base of pattern matchers that walk content one step at a time. selectByName moves to the matcher
 * for a named element, matches reports whether the content seen so far is acceptable, and advance
 * closes the current group. Subclasses read and write a position counter kept here through the
 * package-level accessors.
 */
package xml.schema.model;

/**
 * Specialized interface used internally to match a subpattern.
 */
abstract class MatchIterator {

    /**
     * One instance is shared by all matchers, and callers compare results with it by identity to
     * detect that nothing matched.
     */
    static EmptyContent EMPTY = new EmptyContent(null);
    /**
     * Starts at zero, and only setPosition changes it.
     */
    private int position;
    MatcherFactory context;

    public MatchIterator(MatcherFactory context) {
        this.context = context;
    }


    /**
     * Returns the shared empty matcher.
     * @return The empty matcher.
     */
    public static EmptyContent getEmpty() {
        return EMPTY;
    }

    /**
     * Returns <code>true</code> if the current context matches the pattern
     * defined by the internal state of this type.
     * @return see general description.
     */
    public abstract boolean matches();

    /**
     * Ends the current group.
     * @return Whether the group could be ended.
     */
    abstract boolean advance();

    /**
     * Returns the current position.
     * @return The current position.
     */
    final int currentPosition() {
        return this.position;
    }

    /**
     * Returns the current position.
     * @return The current position.
     */
    public final int getPosition() {
        return this.position;
    }

    /**
     * Matches the element with the given namespace and name.
     * @param nsUri The URI of the namespace.
     * @param name The name of the element.
     * @return The matcher for the element, or the empty matcher if there is none.
     */
    public abstract MatchIterator selectByName(String nsUri, String name);

    /**
     * Sets the current position.
     * @param idx The new position.
     */
    final void setPosition(int idx) {
        this.position = idx;
    }

}
