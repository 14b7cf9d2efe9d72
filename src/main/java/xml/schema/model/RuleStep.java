/*
 * One step of a selector or field path of an identity constraint: an element or attribute name
 * test (namespace, localName), a namespace test "prefix:*" (alternateName names the namespace), or
 * "*" (matchesAny), or "." (current). optional marks the attribute step that may end a field path.
 */
package xml.schema.model;

public final class RuleStep {
    public boolean optional;
    /** The step "." that stays on the current node. */
    public boolean current;
    public boolean matchesAny;
    public String alternateName;
    public String namespace;
    public String localName;
}
