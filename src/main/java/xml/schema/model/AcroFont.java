/*
 * A wildcard particle (xs:any): which namespaces its elements may come from and how they are
 * processed. The namespace constraint is ##any (isWildcard), ##local (hasNamespace: no namespace),
 * ##other (hasPrefix: any namespace but the target namespace, given by getPrefix), ##targetNamespace
 * (hasLocalName) and a list of namespace URIs (getAlternatives). getQualifiedName gives the
 * processContents value: 1 skip, 2 lax, 3 strict.
 */
package xml.schema.model;

class AcroFont extends Particle {

    private boolean any;
    private boolean local;
    private boolean other;
    private boolean targetNamespaceAllowed;
    private String targetNamespace;
    private final java.util.List<String> alternatives = new java.util.ArrayList<String>();
    private int processContents = 3;

    /**
     * Sets the namespace constraint from the value of the namespace attribute, for a schema of the
     * given target namespace.
     */
    void setNamespace(String namespace, String targetNamespace) {
        this.targetNamespace = targetNamespace == null ? "" : targetNamespace;
        any = local = other = targetNamespaceAllowed = false;
        alternatives.clear();
        for (String item : SchemaHelper.splitList(namespace == null ? "##any" : namespace)) {
            if ("##any".equals(item))
                any = true;
            else if ("##other".equals(item))
                other = true;
            else if ("##local".equals(item))
                local = true;
            else if ("##targetNamespace".equals(item))
                targetNamespaceAllowed = true;
            else
                alternatives.add(item);
        }
    }

    public boolean isWildcard() {
        return any;
    }

    public boolean hasNamespace() {
        return local;
    }

    public boolean hasPrefix() {
        return other;
    }

    public boolean hasLocalName() {
        return targetNamespaceAllowed;
    }

    /** The target namespace of the schema the wildcard belongs to. */
    public String getPrefix() {
        return targetNamespace;
    }

    public java.util.List<String> getAlternatives() {
        return alternatives;
    }

    public app.arrays.DotNetDecimal getLowerBound() {
        return getMinOccurs();
    }

    public app.arrays.DotNetDecimal getUpperBound() {
        return getMaxOccurs();
    }

    public int getQualifiedName() {
        return processContents;
    }

    void setProcessContents(int value) {
        processContents = value;
    }
}
