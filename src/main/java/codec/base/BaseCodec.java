/*
 * Abstract codec root that adds nothing of its own to LockProvider.
 */
package codec.base;

import image.png.util.LockProvider;

public abstract class BaseCodec extends LockProvider {

}
