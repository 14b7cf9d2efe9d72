/*
 * Declares a callback that receives one object together with a TokenHolder.
 */
package font.table;

interface ElementVisitor {
    void visit(Object object, TokenHolder holder);
}
