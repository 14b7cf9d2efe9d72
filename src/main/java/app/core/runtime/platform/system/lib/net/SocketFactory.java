/*
 * Builds socket implementations from numeric domain, type and protocol values, and tears down the
 * temporary selectors used by polling. Results are reported through errno[0] rather than
 * exceptions.
 */
package app.core.runtime.platform.system.lib.net;

import app.net.socket.AsyncNativeStream;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public class SocketFactory {
  /**
   * Stream requests accept -1 as a wildcard type and -1 or 0 as a wildcard protocol, so create(2,
   * -1, 0) yields the TCP implementation. Datagrams need exactly (2, 2, 17). Anything else returns
   * null with errno 10044.
   */
  public static SocketImpl create(int domain, int type, int protocol, int[] errno) {
    // AF_INET, SOCK_STREAM, IPPROTO_TCP
    if (domain == 2 && (type == 1 || type == -1) &&
        (protocol == 6 || protocol == -1 || protocol == 0)) {
      errno[0] = 0;
      return new ParameterAnnotationFilter();
    }

    // AF_INET, SOCK_DGRAM, IPPROTO_UDP
    if (domain == 2 && type == 2 && protocol == 17) {
      errno[0] = 0;
      return new DatagramSocketImpl();
    }

    // Winsock WSAESOCKTNOSUPPORT
    errno[0] = 10044;
    return null;
  }

  static void closeSelector(Selector selector) {
    for (SelectionKey key : selector.keys()) {
      // Attachments are the streams passed to DatagramSocketImpl.registerSelector.
      AsyncNativeStream stream = (AsyncNativeStream) key.attachment();
      key.cancel();
      // Failures while restoring a stream are ignored so that every key is still cancelled and the
      // selector is still closed.
      try {
        if (stream.isBlocking()) {
          stream.setBlocking(true);
        }
      } catch (RuntimeException rte) {
      }
    }
    try {
      selector.close();
    } catch (Exception iox) {
    }
  }
}
