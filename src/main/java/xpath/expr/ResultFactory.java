/*
 * Factory that supplies a new XPathContext.Result object on every newInstance call.
 */
package xpath.expr;

import xpath.common.Factory;

final class ResultFactory
  implements Factory<XPathContext.Result>
{
  @Override
  public final Object newInstance()
  {
    return new XPathContext.Result();
  }
}
