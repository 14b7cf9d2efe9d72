/*
 * Stores an inclusive interval of character codes for subclasses and answers membership tests on
 * it.
 */
package app.font.model;

/**
 * Base class used for ranges of integers used to relate a range of 
 * character codes to an associated value.
 */
abstract class IntRangeBase implements IntRange {
    private int start;
    private int end;

    /**
     * Constructs a new {@link IntRangeBase} that represents the interval of integers
     * from <tt>start</tt> to <tt>end</tt>.
     */
    protected IntRangeBase(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * @return the character code that starts this range.
     */
    public final int getStart() {
        return start;
    }

    @Override
    public final boolean contains(int charIndex) {
        // Both bounds are included: start 5 and end 7 contain 5, 6 and 7; an end below start
        // contains nothing.
        return (charIndex >= this.start) &&
            (charIndex <= this.end);
    }
}
