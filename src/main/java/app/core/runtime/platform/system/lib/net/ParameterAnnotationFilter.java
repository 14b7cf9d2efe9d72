/*
 * The TCP implementation of SocketImpl that SocketFactory.create hands out for stream sockets. It
 * works over a SocketChannel in the same way DatagramSocketImpl works over a DatagramChannel: every
 * operation first clears errno[0] and then overwrites it with a Winsock-style code on failure, and
 * close nulls both fields. A connect that a non-blocking channel left pending is finished before a
 * read or a write.
 */
package app.core.runtime.platform.system.lib.net;

import app.net.socket.AsyncNativeStream;
import app.arrays.TypeUtil;
import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.IPEndPoint;
import net.jalvovia.cookie.Session;
import psd.error.NotImplementedException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

// TCP socket backed by a SocketChannel; errno values are Winsock error codes.
final class ParameterAnnotationFilter implements SocketImpl {

  private SocketChannel channel;
  private Socket socket;

  /**
   * An open failure is rethrown unchecked, so a constructed instance always starts with an open,
   * unconnected channel.
   */
  public ParameterAnnotationFilter() {
    try {
      channel = SocketChannel.open();
    } catch (IOException iox) {
      throw new RuntimeException(iox);
    }
    socket = channel.socket();
  }

  @Override
  public final void close(int[] errno) {
    errno[0] = 0;
    if (socket != null) {
      try {
        channel.close();
      } catch (Exception iox) {
        errno[0] = 10022;
      }
      socket = null;
      channel = null;
    }
  }

  @Override
  public final void connect(Session destAddr, int[] errno) {
    errno[0] = 0;
    IPEndPoint url = TypeUtil.asInstance(destAddr, IPEndPoint.class);
    if (url == null) {
      errno[0] = 10044;
      return;
    }
    if (socket == null) {
      errno[0] = 10022;
      return;
    }
    if (channel.isConnected()) {
      errno[0] = 10056;
      return;
    }
    try {
      channel.connect(new InetSocketAddress(InetAddress.getByName(url.getAddress().toString()), url.getPort()));
    } catch (AlreadyConnectedException alc) {
      errno[0] = 10056;
    } catch (ConnectionPendingException cop) {
      errno[0] = 10036;
    } catch (UnresolvedAddressException unr) {
      errno[0] = 10039;
    } catch (UnsupportedAddressTypeException uat) {
      errno[0] = 10041;
    } catch (AsynchronousCloseException asc) {
      errno[0] = 10004;
    } catch (Exception ce) {
      errno[0] = 10061;
    }
  }

  /**
   * Finishes a pending connect; false, with errno set, when the channel is not usable yet.
   */
  private boolean ensureConnected(int[] errno) throws IOException {
    if (channel.isConnectionPending()) {
      if (!channel.finishConnect()) {
        errno[0] = 10035;
        return false;
      }
    } else if (!channel.isConnected()) {
      errno[0] = 10057;
      return false;
    }
    return true;
  }

  /**
   * The end of the stream reads as 0 bytes, as does a read that would block, which gives 10035.
   */
  @Override
  public final int receive2(byte[] buffer, int offset, int length, int flags, int[] errno) {
    errno[0] = 0;
    int size = 0;
    if (socket == null) {
      errno[0] = 10057;
      return size;
    }
    try {
      if (!ensureConnected(errno)) {
        return size;
      }
      size = channel.read(ByteBuffer.wrap(buffer, offset, length));
      if (size < 0) size = 0;
    } catch (Exception iox) {
      errno[0] = 10054;
      return 0;
    }
    if (size == 0 && length > 0 && !channel.isBlocking()) {
      errno[0] = 10035;
    }
    return size;
  }

  /**
   * A connected stream has one peer, so recvAddr is left untouched.
   */
  @Override
  public final int receiveFrom(byte[] buffer, int offset, int length, int flags, Frame[] recvAddr, int[] errno) {
    return receive2(buffer, offset, length, flags, errno);
  }

  @Override
  public final int write(byte[] buffer, int offset, int length, int flags, int[] errno) {
    errno[0] = 0;
    int size = 0;
    if (socket == null) {
      errno[0] = 10057;
      return size;
    }
    try {
      if (!ensureConnected(errno)) {
        return size;
      }
      size = channel.write(ByteBuffer.wrap(buffer, offset, length));
      if (size < 0) size = 0;
    } catch (Exception iox) {
      errno[0] = 10054;
      return 0;
    }
    if (size == 0 && length > 0 && !channel.isBlocking()) {
      errno[0] = 10035;
    }
    return size;
  }

  /**
   * Connects on first use; later calls keep sending to that first peer.
   */
  @Override
  public final int sendTo(byte[] buffer, int offset, int length, int flags, Session destAddr, int[] errno) {
    if (socket != null && !channel.isConnected() && !channel.isConnectionPending()) {
      connect(destAddr, errno);
    }
    return write(buffer, offset, length, flags, errno);
  }

  @Override
  public final void setBlocking(boolean value, int[] errno) {
    errno[0] = 0;
    if (socket == null) {
      errno[0] = 10022;
      return;
    }
    try {
      channel.configureBlocking(value);
    } catch (Exception bx) {
      errno[0] = 10022;
    }
  }

  /**
   * Socket-level options take optval converted to int, or ioval0 when optval is null. TCP option 1
   * (no delay) is honoured; other levels and options give 10042 or 10022.
   */
  @Override
  public final void setOption(int level, int optname, Object optval, byte[] optval2, int ioval0, int[] errno) {
    errno[0] = 0;
    if (optval2 != null) {
      errno[0] = -1;
      throw new NotImplementedException();
    }
    if (socket == null) {
      errno[0] = 10022;
      return;
    }
    int value = optval != null ? TypeUtil.convert(optval, int.class).intValue() : ioval0;
    try {
      if (level == 6) { // IPPROTO_TCP
        if (optname == 1) { // TCP_NODELAY
          socket.setTcpNoDelay(value != 0);
        } else {
          errno[0] = 10022;
        }
        return;
      }
      if (level == 0 || level == 41) { // IPPROTO_IP, IPPROTO_IPV6
        errno[0] = 10042;
        return;
      }
      switch (optname) {
        case 4 -> socket.setReuseAddress(value != 0); // SO_REUSEADDR
        case 8 -> socket.setKeepAlive(value != 0); // SO_KEEPALIVE
        case 4102 -> socket.setSoTimeout(value); // SO_RCVTIMEO
        case 4098 -> socket.setReceiveBufferSize(value); // SO_RCVBUF
        case 4097 -> socket.setSendBufferSize(value); // SO_SNDBUF
        default -> errno[0] = 10022;
      }
    } catch (Exception iox) {
      errno[0] = 10022;
    }
  }

  /**
   * pollMode 0 waits for data to read and 1 for room to write, for at most pollSocket
   * milliseconds (negative: without limit); mode 2 asks for an error state, which a channel that
   * is still connected has not.
   */
  @Override
  public final boolean poll(int pollMode, int pollSocket, AsyncNativeStream asnStream, int[] errno) {
    errno[0] = 0;
    if (socket == null) {
      errno[0] = 10038;
      return false;
    }
    if (pollMode == 2) {
      return !channel.isOpen();
    }
    Selector selector;
    try {
      selector = Selector.open();
    } catch (IOException iox) {
      errno[0] = 10022;
      return false;
    }
    boolean ready = false;
    try {
      if (channel.isBlocking()) channel.configureBlocking(false);
      int ops = pollMode == 0 ? SelectionKey.OP_READ
          : (channel.isConnectionPending() ? SelectionKey.OP_CONNECT : SelectionKey.OP_WRITE);
      channel.register(selector, ops, asnStream);
      int count = pollSocket < 0 ? selector.select() : selector.select(Math.max(1, pollSocket));
      ready = count > 0;
    } catch (Exception cx) {
      errno[0] = 10022;
    }
    SocketFactory.closeSelector(selector);
    return ready;
  }
}
