/*
 * Runtime failure that carries a numeric socket error code and also embeds that code in its
 * message.
 */
package app.core.runtime.platform.system.lib.net;

import psd.error.RuntimeFailureException;
import image.png.util.Registered;

@Registered
public class SocketErrorException extends RuntimeFailureException {
  private int errorCode;

  public SocketErrorException(int errorCode) {
    super("SocketException ErrorCode: " + errorCode);
    this.errorCode = errorCode;
  }
}
