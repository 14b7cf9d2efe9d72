/*
 * Abstract expression base fixing rank 3 for subclasses implementing test().
 */
package xml.schema.model;

abstract class BooleanOperator extends Expression {
    @Override
    public final int getRank() {
        return 3;
    }

    abstract boolean test();
}
