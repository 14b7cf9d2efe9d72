/*
 * Abstract holder of a LeafNode scope, readable within the package through getScope.
 */
package app.layout;

import app.nodes.LeafNode;

public abstract class ScopeHolder {
    private LeafNode scope;

    final LeafNode getScope() {
        return this.scope;
    }

}
