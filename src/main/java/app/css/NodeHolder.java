/*
 * Mutable holder for a single SchemaProvider node, starting out null.
 */
package app.css;

import app.model.node.SchemaProvider;

final class NodeHolder {
    private SchemaProvider node;

    public final SchemaProvider getNode() {
        return this.node;
    }

    public final void setNode(SchemaProvider value) {
        this.node = value;
    }

    NodeHolder() {
        this.node = null;
    }
}
