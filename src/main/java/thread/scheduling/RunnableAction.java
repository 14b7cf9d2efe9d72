/*
 * Keyed action with no argument, run by CultureThread threads and by the task drainer.
 */
package thread.scheduling;

import image.png.util.KeyedItem;

public abstract class RunnableAction extends KeyedItem {

   public abstract void run();
}
