/*
 * Callback that receives a single value through accept.
 */
package app.cache;

public interface ValueAcceptor{
  void accept(Object value);
}
