/*
 * Self-typed Ref subclass without state; its copy is a fresh instance.
 */
package xmp.model;

import app.collect.Ref;

class ItemNode extends Ref<ItemNode>{
    /** An ItemNode holds no state, so a copy is a fresh instance. */
    @Override
    public Object copy() {
        return new ItemNode();
    }
}
