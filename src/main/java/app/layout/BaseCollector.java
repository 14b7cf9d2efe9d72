/*
 * Base of the operation visitors that gather operations while they walk a content stream: the
 * gathered operations stay in visit order in one list, which the caller reads when the walk is done.
 */
package app.layout;

import app.collections.generic.GrowableList;

/**
 * Holds the list a collecting visitor appends to.
 */
public abstract class BaseCollector {
    private final GrowableList<DrawOp> collected = new GrowableList<DrawOp>();

    /**
     * The gathered operations, in the order they were visited.
     */
    public final GrowableList<DrawOp> getCollected() {
        return collected;
    }
}
