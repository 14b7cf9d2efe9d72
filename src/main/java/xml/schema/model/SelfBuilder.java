/*
 * ExprNode that answers both the parent lookup and every name lookup with itself, so navigation
 * never leaves this node.
 */
package xml.schema.model;

final class SelfBuilder extends ExprNode {
    public SelfBuilder(ExecutionContext context){
        super(context);
    }

    @Override
    public final ExprNode getParentValue() {
        return this;
    }

    @Override
    public final ExprNode resolveName(String str){
        return this;
    }
}
