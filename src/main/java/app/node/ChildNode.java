/*
 * Copies a BaseCacheNode while sharing the source's header object, and adds a fresh Stats of its
 * own for each child.
 */
package app.node;

import app.codec.model.Stats;

public final class ChildNode extends BaseCacheNode {
    private Stats helper = new Stats();
    
    public ChildNode(BaseCacheNode baseCacheNode) {
        super(baseCacheNode);
        setHeader(baseCacheNode.getHeader());
    }

    public final Stats getHelper() {
        return helper;
    }
}
