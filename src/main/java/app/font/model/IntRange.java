package app.font.model;

/**
 * A subset of character codes of a PDF font.
 */
interface IntRange {

    /**
     * @return the value corresponding to the passed-in character code, or the
     * zero-vector if this range does not contain the passed-in character code.
     */
    public Vector3D getEntry(int charIndex);

    /**
     * @return {@code true} if this range contains the passed-in character code, 
     *         {@code false} if not.
     */
    public boolean contains(int charIndex);
}
