/*
 * Keyed callback taking one argument; TimerHandle calls it with its state object on each timer
 * run.
 */
package thread.scheduling;

import image.png.util.KeyedItem;

public abstract class ObjectCallback extends KeyedItem {

   public abstract void call(Object param);
}
