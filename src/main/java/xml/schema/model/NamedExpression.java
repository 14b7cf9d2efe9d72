/*
 * Base class for nodes identified by a single non-null name. Both the local and the qualified name
 * return that name unchanged, with no prefix split, and renaming goes through setName so that the
 * owner document is notified.
 */
package xml.schema.model;

import app.arrays.StringHelper;

public abstract class NamedExpression extends ChildNode
{

    private String name;

    public String getName() {
        return name;
    }

    /** The character data, which this node keeps as its name. */
    public String getData() {
        return name;
    }

    @Override
    public String getNodeData() {
        return name;
    }

    @Override
    public void setNodeValue(String newValue) {
        setName(newValue);
    }

    public void setName(String name) {
        String oldValue = this.name;
        // The replaced notification fires while the old name is still stored, and the renamed
        // notification fires after the change. Listeners therefore see the before and after states
        // in that order.
        getOwnerDocument().notifyNodeReplaced(this, getParentNode(), oldValue, name);
        this.name = name;
        getOwnerDocument().notifyNodeRenamed(this, getParentNode(), oldValue, name);
    }

    @Override
    int getXPathType() {
        return 4;
    }

    @Override
    public String getLocalName() {
        return name;
    }

    public String getQualifiedName() {
        return name;
    }

    public void rename(String name) {
        this.setName(name);
    }


    protected NamedExpression(String name, DocumentImpl parameterAnnotationFilter) {
        super(parameterAnnotationFilter);

        // A null name is stored as the empty string, so getName never returns null.
        this.name = ((name == null) ? StringHelper.EMPTY : name) ;
    }
}
