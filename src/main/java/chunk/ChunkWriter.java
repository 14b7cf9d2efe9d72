/*
 * Message-carrying exception type that is built on ApplicationException.
 */
package chunk;

import psd.error.ApplicationException;

public class ChunkWriter extends ApplicationException {
  public ChunkWriter(String message) {
    super(message);
  }
}
