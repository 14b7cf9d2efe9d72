/*
 * Builds XPath step objects from qualified names, leaving the actual construction to subclasses
 * through two abstract factory methods. The constructor gives every factory a fresh
 * DefaultTextCodec name table, which backs the namespace resolution used by buildStep.
 */
package xpath.expr;

abstract public class FunctionFactory extends XPathContext {

  protected FunctionFactory() {
    super(new DefaultTextCodec());
  }

  abstract public ValueFactory createStep(String nsUri, String name);

  abstract public CallableFunction createStepWithArgs(String nsUri, String name, int[] nsPrefix);


  /**
   * Resolves the name's getPrefix() to a namespace URI and passes it first, with getLocalName() second.
   */
  CallableFunction buildWithArgs(QName qName2, int[] types) {
    return createStepWithArgs(resolveNamespace(qName2.getPrefix()), qName2.getLocalName(), types);
  }

  ValueFactory buildStep(QName qName) {
    // Resolves the prefix through the inherited context before passing it as the
    // namespace URI.
    return createStep(resolveNamespace(qName.getPrefix()), qName.getLocalName());
  }

}
