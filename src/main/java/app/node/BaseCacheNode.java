/*
 * Adds a Metrics header and a byte payload to TextNode. Copying another BaseCacheNode shares both
 * objects with the source instead of duplicating them.
 */
package app.node;

import app.codec.model.Metrics;

public class BaseCacheNode extends TextNode
{
    private Metrics header;
    private byte[] payload;
    
    public BaseCacheNode(final BaseCacheNode baseCacheNode) {
        // The cast picks the TextNode constructor, since without it the call would resolve back to
        // this constructor. The fresh Metrics that constructor makes is then replaced by the
        // source's header.
        this((TextNode)baseCacheNode);
        header = baseCacheNode.header;
        payload = baseCacheNode.payload;
    }
    
    public BaseCacheNode(final TextNode textNode) {
        super(textNode);
        header = new Metrics();
    }
    
    public final void setHeader(final Metrics header) {
        this.header = header;
    }
    
    public final Metrics getHeader() {
        return header;
    }
}
