/*
 * Immutable holder for two ints and two flags fixed at construction, plus a modified marker that
 * starts false.
 */
package app.codec.stream;

class FontFlags
{
    private boolean modified;
    private final int firstInt;
    private final int secondInt;
    private final boolean firstFlag;
    private final boolean secondFlag;

    /**
     * Only familyId, codePage, serif and bold are stored; the flags and empty0 arguments are not
     * read.
     */
    FontFlags(int flags, int empty0, int familyId, int codePage, boolean serif, boolean bold)
    {
        this.firstInt = familyId;
        this.secondInt = codePage;
        this.firstFlag = serif;
        this.secondFlag = bold;
    }

    public final int getSecondInt()
    {
        return this.secondInt;
    }

    /**
     * Always sets modified to true whatever value is passed, so once set the marker can never be
     * cleared.
     */
    public final void markModified(boolean value)
    {
        this.modified = true;
    }

    public final int getFirstInt()
    {
        return this.firstInt;
    }

    public final boolean getSecondFlag()
    {
        return this.secondFlag;
    }

    public final boolean getFirstFlag()
    {
        return this.firstFlag;
    }

    /**
     * True for the last point of a contour (the second flag); the path builder closes the path
     * there.
     */
    public final boolean isClosing()
    {
        return this.secondFlag;
    }

    /**
     * The same contour-end flag as the run builder reads it: a contour end right after another
     * one is a contour of a single point, which GlyphRunBuilder drops.
     */
    public final boolean isFlagged()
    {
        return this.secondFlag;
    }

    public final boolean isModified()
    {
        return this.modified;
    }

}
