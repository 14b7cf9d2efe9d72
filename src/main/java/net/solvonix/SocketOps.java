/*
 * Socket operations in which most calls take an int[] err and write a status code into its first
 * slot, 0 on success. Callers must pass an array of at least one element and check it after each
 * call. SocketImpl, TcpTransport and DatagramChannelSocket supply the behaviour.
 */
package net.solvonix;

import app.net.socket.AsyncNativeStream;
import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.Session;

public interface SocketOps
{
  public int receive(byte[] bytes, int offset, int length, int flags, int[] err);
  public void close(int[] err);
  public void checkCondition(boolean value, int[] err);
  public int sendTo(byte[] bytes, int offset, int length, int flags, Session afterAddress, int[] err);
  public boolean probeAsync(int op, int timeout, AsyncNativeStream socket, int[] err);
  public int receiveFrom(byte[] bytes, int offset, int length, int flags, Frame[] fromSocket, int[] err);
  public Session getRemoteAddress(int[] err);
  public int send(byte[] bytes, int offset, int length, int flags, int[] err);
  public int getReceiveBufferSize();
  public void connect(Session address, int[] err);
  public SocketOps bind(Session address);
  public void setOption(int fromSocket, int debug_option, Object data, byte[] b, int what, int[] err_r);
}
