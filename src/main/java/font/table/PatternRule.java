/*
 * Matches byte patterns in a shared input buffer. match scans forward from an index. At each
 * position it hands control to the first enabled child whose start pattern matches, then resumes
 * after that child's end. It stops when one of its own end patterns matches or the input is
 * exhausted, reports the end through pos[0], and notifies its listener. setChildren makes the
 * parent each child's listener. A rule that is also a Cursor2 counts scan steps as depth against a
 * limit popped from a parent StackSupplier; its end pattern is only honoured once depth reaches the
 * limit.
 */
package font.table;

import app.collect.Types;

abstract class PatternRule implements Sink {
    private Sink listener;
    protected byte[] input;
    /**
     * The same input buffer, under the names the scanners and parsers read it by; all three are
     * set once, together, in the constructor.
     */
    protected byte[] data;
    protected byte[] bytes;
    private PatternRule[] children;
    private boolean enabled;
    private boolean aborted;
    private boolean endBeforeMatch;
    private boolean done;
    private PatternRule parent;
    protected int position;
    protected byte[][] patterns;
    protected byte[][] endPatterns;

    public PatternRule(PatternRule p, byte[] bytes) {
        super();

        input = bytes;
        data = bytes;
        this.bytes = bytes;
        children = new PatternRule[0];
        enabled = true;
        aborted = false;
        endBeforeMatch = false;
        done = false;
        parent = p;
    }

    @Override
    public void accept(Object p) {
    }

    public final byte[][] getEndPatterns() {
        return endPatterns;
    }

    protected void advanceCounter(int i) {
        Cursor2 c = Types.cast(this, Cursor2.class);
        if (c != null) {
            c.setDepth(c.getDepth() + 1);
        }
    }

    /**
     * The old children are detached before the new ones are attached, so a replaced child can no
     * longer call back into this rule.
     */
    public final void setChildren(PatternRule[] newChildren) {
        PatternRule[] current = children;
        if (current != null && current.length > 0) {
            int length = current.length;
            for (int i = 0; i < length; i++) {
                current[i].setListener(null);
            }
        }

        children = newChildren;
        int length = newChildren.length;

        for (int i = 0; i < length; i++) {
            newChildren[i].setListener(this);
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void markDone(boolean val) {
        done = val;
    }

    public final PatternRule[] getChildren() {
        return children;
    }

    public void reset() {
        aborted = false;

        Cursor2 c = Types.cast(this, Cursor2.class);
        if (c != null) {
            c.setDepth(0);
            c.setLimit(Integer.MIN_VALUE);
        }
    }

    public void match(int index, int[] pos) {
        // The order matters. reset sets the limit to Integer.MIN_VALUE, and restoreStackedValue
        // may then raise it. Swapping the two calls would erase the restored limit.
        reset();
        restoreStackedValue();

        this.position = index;

        // When done is false the scan always runs. When done is true, an end pattern at the start
        // position skips the scan, and findEndPattern has already written pos[0].
        if (!done || findEndPattern(index, pos) == null) {
            byte[] matched = null;
            int start = 0;
            int end = 0;

            do {
                advanceCounter(index);

                PatternRule[] current = children;
                int length = current.length;
                int i = 0;
                PatternRule match;

                // the first enabled child whose start pattern matches handles this position
                while (true) {
                    if (i >= length) {
                        match = null;
                        break;
                    }
                    match = current[i];
                    // Single-element arrays act as out-parameters. matchPattern returns the
                    // matched pattern and the index just past it, which is where the child starts.
                    byte[][] p = {matched};
                    int[] pIndex = {start};
                    boolean isFind = match.enabled && match.matchPattern(index, p, pIndex);
                    matched = p[0];
                    start = pIndex[0];
                    if (!isFind) {
                        i++;
                        continue;
                    }
                    int[] pEnd = {end};
                    // The child writes its own end position into pEnd, and this rule continues
                    // scanning from there.
                    match.match(start, pEnd);
                    index = pEnd[0];
                    end = index;
                    break;
                }

                // A child flagged endBeforeMatch ends at the start of its end pattern. Not
                // stepping forward lets this rule examine those bytes itself.
                if (match == null || !match.endBeforeMatch) {
                    index++;
                }
            } while (findEndPattern(index, pos) == null && index < input.length - 1);
        }

        // If no end pattern was found and the input ran out, the last index reached becomes the
        // end. For example, with an input length of 10, scanning stops at 9 and pos[0] becomes 9.
        if (pos[0] == -1 && index >= (input.length - 1)) {
            pos[0] = index;
        }

        // The listener is notified before the final reset, so it still sees this rule's state.
        notifyListener();
        reset();
    }

    /**
     * The top of the parent's stack is popped whenever this rule is a Cursor2; only a Double value
     * becomes the limit, and any other value is discarded.
     */
    protected void restoreStackedValue() {
        Cursor2 c = Types.cast(this, Cursor2.class);
        if (c != null) {
            StackSupplier stack = Types.cast(parent, StackSupplier.class);
            if (stack != null && stack.get().size() > 0) {
                Object lastValue = stack.get().pop();

                if (lastValue instanceof Double) {
                    c.setLimit((int) ((Double) lastValue).doubleValue());
                }
            }
        }
    }

    public final void setListener(Sink sink) {
        listener = sink;
    }

    protected boolean matchPattern(int index, byte[][] pattern, int[] update) {
        pattern[0] = null;
        boolean retval = false;

        update[0] = -1;

        byte[][] current = patterns;

        // The first listed pattern that matches wins. On no match, update[0] stays -1 and the
        // pattern is null.
        for (byte[] pat : current) {
            if (CharStringDecoder.regionMatches(input, index, pat)) {
                update[0] = index + pat.length;
                pattern[0] = pat;
                retval = true;
                break;
            }
        }

        return retval;
    }

    protected byte[] findEndPattern(int index, int[] update) {
        byte[][] current = endPatterns;

        for (byte[] pat : current) {
            if (aborted) {
                update[0] = index;
                return new byte[0];
            }

            // For a match, update[0] normally points at the pattern's last byte, so the caller's
            // index++ steps past it. For example, a 12-byte pattern at index 40 gives 51. With
            // endBeforeMatch it points at the pattern's first byte instead.
            if (CharStringDecoder.regionMatches(input, index, pat)) {
                Cursor2 c = Types.cast(this, Cursor2.class);

                if (c == null || c.getDepth() >= c.getLimit()) {
                    if (!endBeforeMatch) {
                        update[0] = (index + pat.length) - 1;
                    } else {
                        update[0] = index;
                    }

                    return pat;
                }
            }
        }

        update[0] = -1;
        return null;
    }

    protected final void setEndBeforeMatch(boolean val) {
        endBeforeMatch = val;
    }

    protected void notifyListener() {
        Sink temp = listener;
        if (temp != null) {
            temp.accept(this);
        }
    }
}
