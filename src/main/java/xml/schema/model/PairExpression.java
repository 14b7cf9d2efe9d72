/*
 * Filters a node set by a predicate. Evaluation evaluates the left expression as a node set in the
 * given context. It then wraps that set and the predicate in a PredicateIterator, so filtering
 * happens as the result is iterated.
 */
package xml.schema.model;

import app.arrays.StringHelper;

/**
 * Represents a predicate on a path expression, as in "expr[predicate]".
 */
final class PairExpression extends BooleanOperator {

    Expression first;
    Expression second;

    /**
     * Creates a new predicate.
     * @param first The node-set to be filtered.
     * @param second The predicate to test each node with.
     */
    public PairExpression(Expression first, Expression second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object evaluate(NodeIterator ctx) {
        NodeIterator nodes = this.first.evaluateAsNodeSet(ctx);
        // The predicate is handed over unevaluated and is applied to each node only as the
        // returned iterator is consumed.
        return new PredicateIterator(nodes, this.second);
    }

    @Override
    final boolean isPositional() {
        return this.first.isPositional() && this.second.isPositional();
    }

    @Override
    final boolean test() {
        // Only a left operand that is itself a BooleanOperator can make this true; any other kind
        // of operand yields false.
        BooleanOperator t = (this.first instanceof BooleanOperator) ? (BooleanOperator) this.first : null;
        if ((t != null) && t.test()) {
            return true;
        }
        return false;
    }

    @Override
    public final Expression simplify() {
        this.first = this.first.simplify();
        this.second = this.second.simplify();
        return this;
    }

    @Override
    public final String toString() {
        return StringHelper.concatStrings("(", this.first.toString(), ")[", this.second.toString(), "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

}
