/*
 * Keyed action taking one argument; TaskDispatcher runs it on its pool with the argument given at
 * dispatch.
 */
package thread.scheduling;

import image.png.util.KeyedItem;

public abstract class ObjectAction extends KeyedItem {

   public abstract void call(Object param);
}
