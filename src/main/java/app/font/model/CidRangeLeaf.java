/*
 * Leaf range that keeps the transform vector given at construction and returns it for codes inside
 * the range, otherwise Vector3D.ZERO.
 */
package app.font.model;

final class CidRangeLeaf extends IntRangeBase {
    private Vector3D subtree = new Vector3D();

    /**
     * Creates leaf with range specified.
     *
     * @param start Leaf start offset
     * @param end Leaf end offset
     * @param trans Transform vector of the leaf
     */
    public CidRangeLeaf(int start, int end, Vector3D trans) {
        super(start, end);
        trans.copyTo(subtree);
    }

    /**
     * Checks if the code is in the range of the leaf. If positive returns the
     * transform command.
     *
     * @param code Code to query for
     *
     * @return Transformation command
     */
    @Override
    public final Vector3D getEntry(int code) {
        if (contains(code)) {
            return subtree;
        } else {
            // Codes outside the leaf get the shared zero vector rather than null, so callers need
            // no null check.
            return Vector3D.ZERO;
        }
    }
}
