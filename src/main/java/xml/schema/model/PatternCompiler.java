/*
 * Describes one pattern step, given as a tag name, an op modifier and a stack of child patterns
 * joined by kind, and turns it once into an ExprNode. build first checks the entry looked up by
 * key: root and descendant entries return context segments directly. Otherwise a tag name becomes
 * a NameFilter, and several children are folded together by intersection or union. The result is
 * then wrapped according to op, and the first result is cached for all later calls.
 */
package xml.schema.model;

import app.arrays.InvalidStateException;

/**
 * Extends NodeBase.
 */
final class PatternCompiler extends NodeBase
{
    private ExecutionContext context;
    /**
     * 1 joins children by intersection through combine, 2 by union; any other value makes build
     * throw once there are two or more children.
     */
    private int kind;
    private SchemaItemList stack;
    private String tagName;
    /**
     * 0 leaves the result unchanged, 1 and 2 unite it with the context scope (2 wraps it in a
     * FilterStep first), 3 only wraps it; any other value makes build throw.
     */
    private int op;
    private String key;
    /**
     * Once set by build it is returned unchanged, so later setKind, setOp, setTagName or stack
     * changes do not affect it.
     */
    private ExprNode compiled;
    
    PatternCompiler(final ExecutionContext context, final String key) {
        this.kind = 0;
        this.stack = new SchemaItemList();
        this.op = 0;
        this.context = context;
        this.key = key;
    }
    
    /**
     * Looks the key up again on every call; build may call it twice on one pass.
     */
    private LookupEntry lookupEntity()
    {
        return (LookupEntry) this.context.getNavigator().lookup(this.key);
    }
    
    /**
     * Delegates to the context's link cache, so intersections go through that shared cache.
     */
    private ExprNode combine(ExprNode first, final ExprNode second) {
        return this.context.getLinkCache().bindingFor(first, second);
    }
    
    public final String getTagName() {
        return this.tagName;
    }
    
    public final int getKind() {
        return this.kind;
    }
    
    // Builds the segment once from the tag name or the child patterns, then applies the op modifier.
    public final ExprNode build() {
        if (this.compiled == null) {
            ExprNode result;
            // Root and descendant entries return before the op switch, so op never modifies them.
            if (this.lookupEntity().isRoot()) {
                result = this.context.getCache();
            }
            else if (this.lookupEntity().isDescendant()) {
                result = this.context.getScope();
            }
            else {
                final String tagName = this.tagName;
                // A tag name takes precedence; the child stack is not built at all in this case.
                if (tagName != null) {
                    result = new NameFilter(this.context, tagName);
                }
                else {
                    final int count = this.stack.getSize();
                    // With no children the pattern matches the context scope; a single child
                    // returns that child's own cached segment.
                    if (count == 0) {
                        result = this.context.getScope();
                    }
                    else if (count == 1) {
                        result = this.stack.getItem(0).build();
                    }
                    else {
                        final int n = this.stack.getSize();
                        switch (this.kind) {
                            case 1: {
                                // Folds from the right: with three children a, b, c this yields
                                // combine(a, combine(b, c)).
                                result = this.combine(this.stack.getItem(n - 2).build(), this.stack.getItem(n - 1).build());
                                for (int i = n - 2; i > 0; --i) {
                                    result = this.combine(this.stack.getItem(i - 1).build(), result);
                                }
                                break;
                            }
                            case 2: {
                                // Same right fold as case 1 but with union, e.g.
                                // a.union(b.union(c)) for three children.
                                result = this.stack.getItem(n - 2).build().union(this.stack.getItem(n - 1).build());
                                for (int j = n - 2; j > 0; --j) {
                                    result = this.stack.getItem(j - 1).build().union(result);
                                }
                                break;
                            }
                            default: {
                                throw new InvalidStateException("Invalid pattern specification");
                            }
                        }
                    }
                }
                switch (this.op) {
                    case 1: {
                        result = this.context.getScope().union(result);
                        break;
                    }
                    case 2: {
                        result = this.context.getScope().union(new FilterStep(this.context, result));
                        break;
                    }
                    case 3: {
                        result = new FilterStep(this.context, result);
                        break;
                    }
                    case 0: {
                        break;
                    }
                    default: {
                        throw new InvalidStateException();
                    }
                }
            }
            this.compiled = result;
        }
        return this.compiled;
    }
    
    public final void setKind(final int kind) {
        this.kind = kind;
    }
    
    public final SchemaItemList getStack() {
        return this.stack;
    }
    
    public final void setOp(final int op) {
        this.op = op;
    }
    
    public final void setTagName(final String tagName) {
        this.tagName = tagName;
    }
}
