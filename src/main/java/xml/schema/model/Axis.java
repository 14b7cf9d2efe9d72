/*
 * Wraps an integer axis code from 0 to 12 and turns it into an iterator over a given context, a
 * principal node kind or a textual name. Each method switches on the same code, so a new axis
 * needs a case in createIterator and toString, and in getAxisKind when its kind differs from 1.
 * Codes outside the range raise IndexOutOfRangeError from createIterator and toString.
 */
package xml.schema.model;

import app.arrays.IndexOutOfRangeError;

/**
 * <code>Axis</code> enumerates all XPath axes and can be used to identify a selected
 * axis.
 */
final class Axis {

    /**
     * Set once by the constructor without any range check, so an invalid code fails only when
     * createIterator or toString is called.
     */
    private int axisType;

    /**
     * Creates a new axis by setting its type.
     * @param axisType The type of the newly created axis.
     */
    public Axis(int axisType) {
        this.axisType = axisType;
    }

    /**
     * Creates a qualified axis iterator from the given node and axis type.
     * @param ctx The iterator to traverse over.
     * @return An iterator that selects only those axis nodes that match the
     * internally defined axis.
     */
    public final NodeIterator createIterator(NodeIterator ctx) {
        // Each call builds a new iterator object around ctx.
        switch (this.axisType) {
            case 0:
                return new NodeSetIterator(ctx);
            case 1:
                return new AncestorOrSelfIterator(ctx);
            case 2:
                return new AttributeAxis(ctx);
            case 3:
                return new ChildIterator(ctx);
            case 4:
                return new DescendantIterator(ctx);
            case 5:
                return new DescendantOrSelfIterator(ctx);
            case 6:
                return new FollowingIterator(ctx);
            case 7:
                return new ExistsIterator(ctx);
            case 8:
                return new NamespaceIterator(ctx);
            case 9:
                return new ParentIterator(ctx);
            case 10:
                return new FilteredIterator(ctx);
            case 11:
                return new PrecedingSiblingIterator(ctx);
            case 12:
                return new FilterPathExpr(ctx);
        }
        // Reached only when no case returned, that is for any code below 0 or above 12.
        throw new IndexOutOfRangeError();
    }

    /**
     * Returns the internally associated axis index.
     * @return The axis type.
     */
    public final int getAxisIndex() {
        return this.axisType;
    }

    /**
     * Returns the principal node kind of the axis.
     * @return 2 for the attribute axis, 3 for the namespace axis, 1 otherwise.
     */
    public final int getAxisKind() {
        // Code 2 gives kind 2 and code 8 gives kind 3; code 3, or even an out-of-range code, falls
        // to the default of 1 without an error.
        switch (this.axisType) {
            case 2:
                return 2;
            case 8:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Returns the name of the axis as defined by the XPath standard.
     * @return The name of the axis.
     */
    @Override
    public final String toString() {
        // The names follow the numeric code in the order listed, so code 4 prints as descendant.
        switch (this.axisType) {
            case 0:
                return "ancestor"; //$NON-NLS-1$
            case 1:
                return "ancestor-or-self"; //$NON-NLS-1$
            case 2:
                return "attribute"; //$NON-NLS-1$
            case 3:
                return "child"; //$NON-NLS-1$
            case 4:
                return "descendant"; //$NON-NLS-1$
            case 5:
                return "descendant-or-self"; //$NON-NLS-1$
            case 6:
                return "following"; //$NON-NLS-1$
            case 7:
                return "following-sibling"; //$NON-NLS-1$
            case 8:
                return "namespace"; //$NON-NLS-1$
            case 9:
                return "parent"; //$NON-NLS-1$
            case 10:
                return "preceding"; //$NON-NLS-1$
            case 11:
                return "preceding-sibling"; //$NON-NLS-1$
            case 12:
                return "self"; //$NON-NLS-1$
        }
        throw new IndexOutOfRangeError();
    }

}
