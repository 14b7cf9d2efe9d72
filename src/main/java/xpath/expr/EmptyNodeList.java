/*
 * Adds nothing to NodeListBase; the constructor only passes its ElementState up.
 */
package xpath.expr;

final class EmptyNodeList extends NodeListBase {
   EmptyNodeList(ElementState state) {
      super(state);
   }
}
