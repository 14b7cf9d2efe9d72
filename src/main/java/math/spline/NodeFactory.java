package math.spline;

import css.values.counters.ValueHolder;

final class NodeFactory implements ValueHolder<SplineNode> {
    @Override
    public final Object create() {
        return new SplineNode();
    }
}
