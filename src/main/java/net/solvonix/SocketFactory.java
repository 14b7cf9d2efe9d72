/*
 * Chooses a SocketOps implementation from numeric family, type and protocol values, and tears down
 * the sockets registered with a Selector.
 */
package net.solvonix;

import app.net.socket.AsyncNativeStream;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public class SocketFactory
{
  public static SocketOps create(/*AddressFamily*/int family, /*SocketType*/int socketType, /*ProtocolType*/int proto, int[] err) {
    // Family 2 with type 1 or -1 and protocol 6, -1 or 0 gives TcpTransport, so 2, -1, 0 takes
    // this path. Family 2 with type 2 and protocol 17 gives DatagramChannelSocket. Anything else
    // returns null with code 10044.
    if ((family != 2) || ((socketType != 1) && (socketType != -1)) ||
       ((proto != 6) && (proto != -1) && (proto != 0)))
    {
      if ((family != 2) || (socketType != 2) || (proto != 17)) {
        err[0] = 10044; return null;
      }
      err[0] = 0;
      return new DatagramChannelSocket();
    }
    err[0] = 0;
    return new TcpTransport();
  }
  
  static void closeAll(Selector selector) {
    AsyncNativeStream asyncSocket;
    for (SelectionKey sk: selector.keys()) {
      // Each attachment must be an AsyncNativeStream or null. Any other type throws ClassCastException
      // from this cast, which sits outside the try, before the selector is closed.
      asyncSocket = (AsyncNativeStream)sk.attachment();
      sk.cancel();
      try {
        if (asyncSocket.isBlocking()) {
          asyncSocket.setBlocking(true);
        }
      } catch (RuntimeException err) {
      }
    }
    // Errors from closing the selector are ignored.
    try { selector.close(); } catch (Exception err) {
    }
  }
}
