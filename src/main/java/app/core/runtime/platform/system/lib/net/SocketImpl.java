/*
 * Contract for socket back ends produced by SocketFactory. Every operation writes a Winsock-style
 * code into a one-element errno array, with 0 meaning success, instead of throwing. Reads and
 * writes return a byte count, which is 0 when errno reports a failure.
 */
package app.core.runtime.platform.system.lib.net;

import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.Session;
import app.net.socket.AsyncNativeStream;

public interface SocketImpl {

  void close(int[] errno);

  void connect(Session destAddr, int[] errno);

  int receive2(byte[] buffer, int offset, int length, int flags, int[] errno);

  int receiveFrom(byte[] buffer, int offset, int length, int flags, Frame[] recvAddr, int[] errno);

  int write(byte[] buffer, int offset, int length, int flags, int[] errno);

  int sendTo(byte[] buffer, int offset, int length, int flags, Session destAddr, int[] errno);

  void setBlocking(boolean value, int[] errno);

  void setOption(int level, int optname, Object optval, byte[] optval2, int ioval0, int[] errno);

  /**
   * DatagramSocketImpl treats pollSocket as a wait time in milliseconds.
   */
  boolean poll(int pollMode, int pollSocket, AsyncNativeStream asnStream, int[] errno);
}
