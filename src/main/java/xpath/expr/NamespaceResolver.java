/*
 * Turns a prefixed name as written in an expression, such as "x:count", into the qualified name
 * it stands for, so that variable references and extension calls are bound by namespace.
 */
package xpath.expr;

public interface NamespaceResolver {
    QName resolve(String name);
}
