/*
 * Exception built with a message, extending the application's ApplicationException base.
 */
package chunk;

import psd.error.ApplicationException;

public class ChunkReader extends ApplicationException {
  public ChunkReader(String message) {
    super(message);
  }
}
