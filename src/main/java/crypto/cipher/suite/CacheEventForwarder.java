/*
 * Task that keeps its BlockCore owner and, when executed, passes that owner and the state to
 * BlockCore.dispatchFirst.
 */
package crypto.cipher.suite;

import image.png.util.Content;
import image.png.util.Task;

final class CacheEventForwarder extends Task
{
    CacheEventForwarder(BlockCore parent) { owner = parent; }
    private BlockCore owner;

    @Override
    public final void execute(Content state)
    { BlockCore.dispatchFirst(owner, state); }
}
