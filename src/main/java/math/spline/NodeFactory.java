/*
 * Creates a new SplineNode, all fields zero, each time create is called.
 */
package math.spline;

import app.canvas.Factory;

final class NodeFactory implements Factory<SplineNode> {
    @Override
    public final Object create() {
        return new SplineNode();
    }
}
