/*
 * Abstract chunk callback; each subclass forwards the buffer slice to one parser method.
 */
package app.stream.codec;

import app.core.runtime.system.usage.LockProvider;

abstract class ChunkReader extends LockProvider {

	public abstract boolean readChunk( ReadContext context,byte[] data,int offset,int length );
}
