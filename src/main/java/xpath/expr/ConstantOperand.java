/*
 * Schema datatype that only overrides the cost, fixing it at 10.
 */
package xpath.expr;

class ConstantOperand extends SchemaDatatype {
    @Override
    public int getCost() {
        return 10;
    }
}
