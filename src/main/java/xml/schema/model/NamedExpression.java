/*
 * Base class for nodes identified by a single non-null name. Both the local and the qualified name
 * return that name unchanged, with no prefix split, and renaming goes through setName so that the
 * owner document is notified.
 */
package xml.schema.model;

import app.arrays.StringHelper;

public abstract class NamedExpression extends AbstractNode
{

    private String name;

    public String getName() {
        return name;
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

    @Override
    public String getQualifiedName() {
        return name;
    }

    @Override
    public void rename(String name) {
        this.setName(name);
    }


    protected NamedExpression(String name, ParameterAnnotationFilter parameterAnnotationFilter) {
        super(parameterAnnotationFilter);

        // A null name is stored as the empty string, so getName never returns null.
        this.name = ((name == null) ? StringHelper.EMPTY : name) ;
    }
}
