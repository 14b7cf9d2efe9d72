/*
 * Abstract base whose schedule packs this instance (twice), the target, the state and the callback
 * into a DeferredCompletion. It hands that to TaskLauncher.launch and returns the resulting
 * handle, while subclasses supply execute.
 */
package app.arrays;

import app.net.task.TaskLauncher;

public abstract class Node2 extends AbstractTextBase {

    public final ElementHandle schedule(final ElementHandle callback, final Node2 target,
            final Object state) {

        final Node2 thisInstance = this;

        DeferredCompletion completion = new DeferredCompletion(thisInstance, thisInstance,
                target, state, callback);

        return TaskLauncher.launch(completion);

    }

    public abstract void execute(ElementHandle callback);

}
