/*
 * What the content states of one element share: each state is made for the element whose content
 * it checks and keeps this context (SimpleTypeBase.document).
 */
package xpath.expr;

final class DocumentContext {
}
