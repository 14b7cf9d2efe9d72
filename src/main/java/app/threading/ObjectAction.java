/*
 * Callback type that runs with a single object argument. Callbacks name the method execute,
 * invoke, call or handle and implement one of these; each name runs the one implemented.
 */
package app.threading;

import app.arrays.AbstractTextBase;
import app.arrays.MethodAliases;

public abstract class ObjectAction extends AbstractTextBase
{
  public void execute(Object paramObject) {
    run("execute", paramObject);
  }

  public void invoke(Object paramObject) {
    run("invoke", paramObject);
  }

  public void call(Object paramObject) {
    run("call", paramObject);
  }

  public void handle(Object paramObject) {
    run("handle", paramObject);
  }

  private void run(String calledAs, Object paramObject) {
    MethodAliases.call1(this, ObjectAction.class, calledAs, Object.class, paramObject, "execute", "invoke", "call",
        "handle");
  }
}
