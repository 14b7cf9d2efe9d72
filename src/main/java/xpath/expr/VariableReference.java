/*
 * Evaluates an XPath variable reference such as $x by asking the evaluation context for the
 * variable's value. The name is fixed at construction, and is resolved there if a namespace
 * resolver is given. At evaluation time the current iterator's source must be a FunctionFactory,
 * which supplies the ValueFactory that produces the value. Node-set results come back as
 * iterators, and every other value is returned unchanged.
 */
package xpath.expr;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.errors.schema.SimpleSchemaException;

final class VariableReference extends AbstractXPathExpression {
    // Fields
    private QName variable;
    /**
     * Set only when the constructor received a resolver; evaluate then hands the stored name to
     * buildStep as it is.
     */
    private boolean resolvedInContext = false;

    // Methods
    public VariableReference(QName variable, NamespaceResolver nsManager)
        {
            if (nsManager != null) {
                variable = nsManager.resolve(variable.toString());
                resolvedInContext = true;
            }
            this.variable = variable;
        }

    @Override
    public final int getResultType()
    {
        return 5;
    }

    /**
     * Looks the variable up in the XSLT context and returns its value;
     * node sets that are not iterators yet are wrapped in one.
     */
    @Override
    public final Object evaluate(BaseIterator nodeIterator) {
        StringTransform nsManager = nodeIterator.getSource();
        // Any other source type, or a null source, leads to the exception below, whose message
        // names both the iterator's class and its source's class.
        FunctionFactory xsltContext = nsManager instanceof FunctionFactory ? (FunctionFactory)nsManager : null;
        if (xsltContext == null) {
            throw new SimpleSchemaException(StringUtils2.formatInvariant("XSLT context is required to resolve variable. Current namespace manager in current node-set '{0}' is '{1}'",
                                                                           (ObjectUtil.classOf(nodeIterator)),
                                                                      (nodeIterator.getSource() != null ? ObjectUtil.classOf(nodeIterator.getSource()) : null)));
        }

        // A name not resolved at construction is taken as written
        ValueFactory expr = xsltContext.buildStep(resolvedInContext ? variable :
                new QName(variable.getLocalName(), variable.getNamespace()));

        // A null step means the context knows no variable by this name.
        if (expr == null) {
            throw new SimpleSchemaException(StringUtils2.concatStrings("variable ",
                                                                                variable.toString(), " not found"));
        }

        Object variableValue = expr.createValue(xsltContext);

        NodeIterator nsIterator = null;
        Object nodeSet = null;
        if (variableValue instanceof NodeIterator) {
            nsIterator = (NodeIterator)variableValue;
            nodeSet = nsIterator;
        }
        // Only NodeIterator values get here: one that is already a BaseIterator is returned as it
        // is, and any other is wrapped together with the current iterator's source.
        if (nodeSet != null) {
            if (nodeSet instanceof BaseIterator) {
                return nodeSet;
            }
            variableValue = new DelegatingParseNode(nsIterator, nodeIterator.getSource());
        }
        return variableValue;
    }

    @Override
    final boolean isSingleNode() {
        return false;
    }

    @Override
    public final int getValueKind()
    {
        return 5;
    }

    @Override
    public final String toString()
    {
        // Renders the stored name with a leading $, so a name that prints as x gives $x.
        return StringUtils2.concatStrings("$", variable.toString());
    }
}
