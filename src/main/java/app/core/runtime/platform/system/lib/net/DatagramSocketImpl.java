/*
 * A UDP implementation of SocketImpl over a DatagramChannel that never throws for socket errors.
 * Every operation first clears errno[0] to 0 and then overwrites it with a Winsock-style code on
 * failure, so callers must check errno after each call. Reads and writes need a connected channel;
 * sendTo connects on first use. close nulls both fields, after which methods that check socket
 * report an error. poll builds a temporary Selector, registers the channel non-blocking, waits and
 * closes it.
 */
package app.core.runtime.platform.system.lib.net;

import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.Session;
import net.jalvovia.cookie.IPEndPoint;
import app.net.socket.AsyncNativeStream;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.bytes.ByteArrays;
import psd.error.NotImplementedException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

// UDP socket backed by a DatagramChannel; errno values are Winsock error codes.
final class DatagramSocketImpl implements SocketImpl {

  /**
   * The channel owns the socket; socket is its DatagramSocket view, and both become null together
   * in close.
   */
  private DatagramChannel channel;
  private DatagramSocket socket;

  /**
   * An open failure is rethrown unchecked, so a constructed instance always starts with an open
   * channel.
   */
  public DatagramSocketImpl() {
    {
      try {
        channel = DatagramChannel.open();
      } catch (IOException iox) {
        throw new RuntimeException(iox);
      }
    }
    socket = channel.socket();
  }

  /**
   * Delegates to receive2 and leaves recvAddr untouched.
   */
  @Override
  public final int receiveFrom(byte[] buffer, int offset, int length, int flags, Frame[] recvAddr, int[] errno) {
    return receive2(buffer, offset, length, flags, errno);
  }

  @Override
  public final void connect(Session destAddr, int[] errno) {
    int err = 0;
    errno[0] = err;

    // Only IPEndPoint destinations are accepted; a null result from asInstance gives 10044.
    IPEndPoint url = TypeUtil.asInstance(destAddr, IPEndPoint.class);
    if (url == null) {
      err = 10044;
      errno[0] = err;
      return;
    }

    if (socket == null) {
      err = 10022;
      errno[0] = err;
      return;
    }
    if (socket.isConnected() || channel.isConnected()) {
      err = 10056;
      errno[0] = err;
      return;
    }

    // Each nio exception maps to its own code. Anything else, including a host-name lookup failure
    // from getByName, falls to the last catch and gives 10061.
    try {
      channel.connect(new InetSocketAddress(InetAddress.getByName(url.getAddress().toString()), url.getPort()));
    } catch (AlreadyConnectedException alc) {
      err = 10056;
      errno[0] = err;
    } catch (ConnectionPendingException cop) {
      err = 10036;
      errno[0] = err;
    } catch (UnresolvedAddressException unr) {
      err = 10039;
      errno[0] = err;
    } catch (UnsupportedAddressTypeException uat) {
      err = 10041;
      errno[0] = err;
    } catch (AsynchronousCloseException asc) {
      err = 10004;
      errno[0] = err;
    } catch (Exception ce) {
      err = 10061;
      errno[0] = err;
    }
  }

  @Override
  public final void close(int[] errno) {
    int err = 0;
    errno[0] = err;

    // Both closes are attempted even if the first fails, and errno keeps 10022 from the last
    // failure.
    DatagramSocket tmpSocket = socket;
    if (tmpSocket != null) {
      try {
        tmpSocket.close();
      } catch (Exception iox) {
        err = 10022;
        errno[0] = err;
      }

      try {
        channel.close();
      } catch (Exception iox) {
        err = 10022;
        errno[0] = err;
      }

      // With the fields null, a second close skips the block and reports success.
      socket = null;
      channel = null;
    }
  }

  @Override
  public final void setBlocking(boolean isBlocking, int[] errno) {
    int err = 0;
    errno[0] = err;

    if (socket == null) {
      err = 10022;
      errno[0] = err;
      return;
    }

    try {
      channel.configureBlocking(isBlocking);
    } catch (Exception bx) {
      err = 10022;
      errno[0] = err;
    }
  }

  @Override
  public final int receive2(byte[] buffer, int offset, int length, int flags, int[] errno) {
    int err = 0;
    int size = 0;
    errno[0] = err;

    if (socket == null) {
      err = 10057;
      errno[0] = err;
      return size;
    }

    try {
      if (!channel.isConnected()) {
        err = 10057;
        errno[0] = err;
        return size;
      }
      DatagramPacket packet = new DatagramPacket(buffer, offset, length);
      // A non-blocking read with no datagram waiting returns 0, and the check below then reports
      // 10035.
      size = channel.read(ByteBuffer.wrap(packet.getData(), packet.getOffset(), packet.getLength()));
      if (size < 0) size = 0;

    } catch (Exception iox) {
      err = 10054;
      errno[0] = err;
    }
    // nothing read on a non-blocking channel means the call would block
    if (size == 0 && channel.isBlocking() == false) {
      err = 10035;
      errno[0] = err;
    }
    return size;
  }

  @Override
  public final void setOption(int level, int optname, Object optval, byte[] optval2, int ioval0, int[] errno) {

    int err = 0;
    errno[0] = err;

    // Any byte-array option value sets errno to -1 and then throws NotImplementedException.
    if (optval2 != null) {
      err = -1;
      errno[0] = err;
      throw new NotImplementedException();
    }

    if (socket == null) {
      err = 10022;
      errno[0] = err;
      return;
    }

    // IP option 1 and TCP option 1 break out to the socket-option switch, where optname 1 hits its
    // default. For example, level 0 with optname 1 ends with errno 10022. UDP option 1 returns
    // success without changing anything.
    switch (level) {
      case 0: // IPPROTO_IP
        switch (optname) {
          case 1:
            break;

          default:
            err = 10042;
            errno[0] = err;
            return;
        }
        break;

      case 6: // IPPROTO_TCP
        switch (optname) {
          case 1:
            break;

          default:
            err = 10022;
            errno[0] = err;
            return;
        }
        break;

      case 17: // IPPROTO_UDP
        switch (optname) {
          case 1:
            return;

          default:
            err = 10022;
            errno[0] = err;
            return;
        }

      case 41: // IPPROTO_IPV6
        err = 10042;
        errno[0] = err;
        return;

      default:
        // other levels, such as SOL_SOCKET, go on to the socket options below
        break;
    }

    try {
      // The value is optval converted to int, or ioval0 when optval is null. For example,
      // SO_REUSEADDR with a null optval and ioval0 = 1 calls setReuseAddress(true). Setter
      // exceptions map to 10022.
      switch (optname) {
        case 4 -> { // SO_REUSEADDR
          Object val = optval;
          int vali = optval != null ? TypeUtil.convert(val, int.class).intValue() : ioval0;
          boolean reuse_Addr = (vali == 0) == false;
          socket.setReuseAddress(reuse_Addr);
        }
        case 4102 -> { // SO_RCVTIMEO
          Object val = optval;
          int vali = optval != null ? TypeUtil.convert(val, int.class).intValue() : ioval0;
          socket.setSoTimeout(vali);
        }
        case 4098 -> { // SO_RCVBUF
          Object val = optval;
          int vali = optval != null ? TypeUtil.convert(val, int.class).intValue() : ioval0;
          socket.setReceiveBufferSize(vali);
        }
        case 4097 -> { // SO_SNDBUF
          Object val = optval;
          int vali = optval != null ? TypeUtil.convert(val, int.class).intValue() : ioval0;
          socket.setSendBufferSize(vali);
        }
        default -> {
          err = 10022;
          errno[0] = err;
        }
      }
    } catch (Exception iox) {
      err = 10022;
      errno[0] = err;
    }
  }

  @Override
  public final int sendTo(byte[] buffer, int offset, int length, int flags, Session remoteServer, int[] errno) {
    // Connects only once, so later calls with a different remoteServer still go to the first peer.
    // A connect error is overwritten: write clears errno, finds no connection and reports 10057.
    if (channel != null && channel.isConnected() == false) {
      connect(remoteServer, errno);
    }
    return write(buffer, offset, length, flags, errno);
  }

  @Override
  public final int write(byte[] buffer, int offset, int length, int flags, int[] errno) {
    int err = 0;
    int size = 0;
    errno[0] = err;

    if (socket == null) {
      err = 10057;
      errno[0] = err;
      return size;
    }

    try {
      if (!channel.isConnected()) {
        err = 10057;
        errno[0] = err;
        return size;
      }

      // wrap sets the position to offset and the limit to offset + length. A range outside the
      // array throws and is caught as 10054.
      ByteBuffer datagram = ByteBuffer.wrap(ByteArrays.passThrough(buffer), offset, length);
      size = channel.write(datagram);
      if (size < 0) size = 0;

    } catch (Exception iox) {
      err = 10054;
      errno[0] = err;
    }

    // nothing written on a non-blocking channel means the call would block
    if (size == 0 && channel.isBlocking() == false) {
      err = 10035;
      errno[0] = err;
    }
    return size;
  }

  @Override
  public final int hashCode() {
    String localH = null;
    if (socket == null)
      return -1;

    localH = socket.toString();
    return localH.hashCode();
  }

  public final void registerSelector(Selector selector, int descType, AsyncNativeStream stream, int[] errno) {
    int err = 0;
    errno[0] = err;

    // A descType of zero or less selects read readiness, and a positive one selects write
    // readiness.
    int ioFlags = SelectionKey.OP_READ;
    if (descType > 0) {
      ioFlags = SelectionKey.OP_WRITE;
    }

    try {
      // Selector registration requires non-blocking mode, so the channel stays non-blocking after
      // this call.
      if (channel.isBlocking()) channel.configureBlocking(false);
      channel.register(selector, ioFlags, stream);
    } catch (Exception cx) {
      err = 10022;
      errno[0] = err;
    }
  }

  @Override
  public final boolean poll(int pollMode, int waitTimeMillis, AsyncNativeStream asnStream, int[] errno) {
    int err = 0;
    boolean result = false;
    errno[0] = err;

    Selector selector = null;
    {
      try {
        selector = Selector.open();
      } catch (IOException iox) {
        err = 0;
        errno[0] = err;
      }
    }
    // pollMode 0 polls for reading, and any other mode polls for writing.
    registerSelector(selector, pollMode == 0 ? 0 : 1, asnStream, errno);
    // On a registration failure, errno is cleared and the result is true only for pollMode 2.
    if (errno[0] != 0) {
      errno[0] = 0;

      SocketFactory.closeSelector(selector);
      return pollMode == 2;
    }

    // Waits of 1000 ms or more use whole seconds, so 2500 becomes toLongTimeout(2, 9). Negative
    // waits use seconds = 0, and shorter waits keep the toLongTimeout(1, 9) default.
    long lmsec = TypeUtil.toLongTimeout(1, 9);
    Integer seconds;
    if (waitTimeMillis < 0) {
      seconds = 0;
      lmsec = TypeUtil.toLongTimeout(seconds, 9);
    } else if (waitTimeMillis > 999) {
      seconds = waitTimeMillis / 1000;
      lmsec = TypeUtil.toLongTimeout(seconds, 9);
    }

    try {
      result = selector.select(lmsec) > 0;
    } catch (Exception iox) {
      err = 10022;
      errno[0] = err;
    }

    SocketFactory.closeSelector(selector);
    return result;
  }
}
