/*
 * Base for work units run by TaskLauncher. Each holds a fixed listener, address and data payload.
 * Subclasses supply execute, and the launcher passes its RuntimeExceptions to the listener through
 * setException.
 */
package app.net.task;

import app.arrays.Node2;
import app.arrays.OperationResult;

public abstract class AsyncTask<T>
{
  private final OperationResult listener;
  
  private final Node2 address;
  
  private final Object data;
  
  protected AsyncTask(OperationResult listener, Node2 address, Object data) {
    super();
    this.listener = listener;
    this.address = address;
    this.data = data;
  }
  
  public Object getData() { return this.data; }
  
  public Node2 getAddress() { return this.address; }
  
  public OperationResult getListener() { return this.listener; }
  
  protected abstract void execute();
}
