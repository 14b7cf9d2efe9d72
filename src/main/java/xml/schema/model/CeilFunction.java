/*
 * XPath ceiling function over exactly one argument expression. The constructor checks the argument
 * chain. When the argument is constant, folding applies Math.ceil at compile time; otherwise
 * evaluate applies it to the argument evaluated as a number.
 */
package xml.schema.model;

final class CeilFunction extends FunctionCall {

    private Expression    argument;

    @Override
    final boolean dependsOnContext() {
        return this.argument.dependsOnContext();
    }

    public CeilFunction(ChainNode args) {
        super(args);

        // A null chain means no arguments and a non-null next link means two or more; both throw
        // XPathSyntaxException.
        if (args == null) {
            throw new XPathSyntaxException("ceil takes one arg");
        }
        if (args.getNext() != null) {
            throw new XPathSyntaxException("ceil takes one arg");
        }
        this.argument = args.getExpr();
    }

    @Override
    public final boolean isConstant() {
        return this.argument.isConstant();
    }

    @Override
    public final double getConstantValue() {
        if (this.argument.isConstant()) {
            return Math.ceil(this.argument.getConstantValue());
        }
        // A non-constant argument gives 0.0 rather than an error.
        return 0.0;
    }

    @Override
    public final String toString() {
        return app.arrays.StringHelper.concatStrings("ceil(", this.argument.toString(), ")");
    }

    @Override
    public final Object evaluate(ExecutionContext executionContext) {
        // Math.ceil keeps NaN and infinities unchanged and turns -0.5 into -0.0.
        return Math.ceil(this.argument.evaluateNumber(executionContext));
    }
}
