/*
 * Abstract codec root that adds nothing of its own to LockProvider.
 */
package codec.base;

import app.core.runtime.system.usage.LockProvider;

public abstract class BaseCodec extends LockProvider {

}
