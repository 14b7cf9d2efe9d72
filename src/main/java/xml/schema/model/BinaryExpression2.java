/*
 * Base for two-operand expressions: subclasses supply only the operator symbol, while the node-set
 * and constant checks hold only when both operands qualify.
 */
package xml.schema.model;

import app.arrays.StringHelper;

abstract class BinaryExpression2 extends Expression
{
    protected Expression left;
    protected Expression right;

    public BinaryExpression2(Expression left, Expression right)
    {
        this.left = left;
        this.right = right;
    }
    
    public final boolean isNodeSet()
    {
        return left.isNodeSet() && right.isNodeSet();
    }

    protected abstract String operatorSymbol();

    public String toString()
    {
        // Prints left, symbol and right separated by single spaces, so a subclass whose symbol is
        // "and" gives "a and b".
        return StringHelper.concatAll(new Object[] {
            left.toString(),
            Character.valueOf(' '),
            operatorSymbol(),
            Character.valueOf(' '),
            right.toString()
        });
    }

    /**
     * Simplifies the operands in place, left first, and returns this same node.
     */
    public Expression simplify()
    {
        left = left.simplify();
        right = right.simplify();
        return this;
    }

    final boolean isConstant()
    {
        return left.isConstant() && right.isConstant();
    }
}
