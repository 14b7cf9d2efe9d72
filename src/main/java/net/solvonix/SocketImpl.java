/*
 * Adapts a blocking java.net.Socket to the SocketOps contract, where most calls report failure as
 * a numeric code in err[0] instead of throwing. Each such method first clears err[0] to 0. When
 * the socket is absent, unconnected or throws, it sets a code and returns 0, null or nothing, though
 * receive returns without a code the bytes it already read when a later read throws.
 * sendTo and receiveFrom forward to send and receive and ignore their address arguments. After a
 * successful close the wrapped socket is dropped, so later reads and writes report 10057, the same
 * code as an unconnected socket, and hashCode returns -1.
 */
package net.solvonix;

import app.arrays.NotImplementedException;
import app.arrays.UnsupportedMethodException;
import app.cache.bytes.ByteArrayIdentity;
import app.collect.Types;
import app.log.Log2;
import app.net.socket.AsyncNativeStream;
import app.net.socket.async.LingerOption;
import net.jalvovia.cookie.DnsResolver;
import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.HostEntry;
import net.jalvovia.cookie.IPEndPoint;
import net.jalvovia.cookie.Session;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

final class SocketImpl
  implements SocketOps
{
  /**
   * Null after close, so most methods test it before use.
   */
  private Socket socket;
  
  public SocketImpl(Socket socket) {
    this.socket = socket;
  }
  
  @Override
  public final int receive(byte[] bytes, int offset, int length, int flags, int[] err) {
    int amount = 0;
    err[0] = 0;
    if ((this.socket == null) || (!this.socket.isConnected())) { err[0] = 10057; return 0; }
    try {
      InputStream stream = this.socket.getInputStream();
      int r = length;
      // keeps reading until length bytes arrived or the stream ends
      do {
        r = stream.read(bytes, offset, r);
        if (r == -1) break;
        amount += r; offset += r;
        if (amount >= length) break;
        // Each later read asks for no more than the previous read returned, capped at what is
        // still missing. With length 10, a first read of 6 leaves r at 4, while a first read of 3
        // keeps r at 3.
        if (amount + r > length) r = length - amount;
      } while (true);
    } catch(Exception err1) {
      if (amount > 0) return amount;
      err[0] = 0x2746;
      return 0;
    }
    if (amount < 0) return 0;
    return amount;
  }
  
  @Override
  public final void close(int[] err) {
    err[0] = 0;
    try {
      // The field is cleared only after close succeeds. If close throws, the socket is kept and
      // code 10022 is returned. A second close on a cleared wrapper does nothing and reports 0.
      if (this.socket != null) { this.socket.close(); this.socket = null; }
    } catch(Exception err1) {
      err[0] = 10022;
    }
  }
  
  @Override
  public final void checkCondition(boolean value, int[] err) {
    err[0] = 0;
    // A false value throws instead of using err, though err[0] has already been reset.
    if (!value) throw new UnsupportedMethodException();
  }
  
  @Override
  public final int sendTo(byte[] bytes, int offset, int length, int flags, Session to, int[] err) {
    // The destination is ignored, and data goes to the peer the socket is already connected to.
    return send(bytes, offset, length, flags, err);
  }

  @Override
  public final boolean probeAsync(int op, int timeout, AsyncNativeStream context, int[] err) {
    err[0] = 0;
    throw new NotImplementedException();
  }
    
  @Override
  public final int receiveFrom(byte[] bytes, int offset, int length, int flags, Frame[] from, int[] err) {
    // from is left untouched, so callers receive no sender address.
    return receive(bytes, offset, length, flags, err);
  }
  
  @Override
  public final Session getRemoteAddress(int[] err) {
    err[0] = 0;
    // An unbound or cleared socket returns null with code 0, unlike the not-found case below.
    if ((this.socket == null) || (!this.socket.isBound())) return null;
    InetSocketAddress isa = null;
    try {
      isa = (InetSocketAddress)this.socket.getRemoteSocketAddress();
    } catch(Exception err1) {
      // isa stays null and is reported below
    }
    if ((isa == null) || (isa.getAddress() == null) || (isa.getPort() <= 0)) {
      err[0] = 10057;
      return null;
    }
    // The literal remote address is resolved, so the entry's first address is the peer's own,
    // and it is paired with the remote port.
    HostEntry be = DnsResolver.resolveHostEntrySafe(isa.getAddress().getHostAddress());
    return new IPEndPoint(be.getAddresses()[0], isa.getPort());
  }
  
  @Override
  public final int send(byte[] bytes, int offset, int length, int flags, int[] err) {
    err[0] = 0;
    if ((this.socket == null) || (!this.socket.isConnected())) { err[0] = 10057; return 0; }
    try {
      // The whole range is written in one call. On success the requested length is returned as the
      // count sent, and on failure 0 is returned with code 0x2746.
      this.socket.getOutputStream().write(ByteArrayIdentity.identity(bytes), offset, length);
    } catch(Exception err1) {
      err[0] = 0x2746;
      length = 0;
    }
    return length;
  }

  @Override
  public final int getReceiveBufferSize() {
    // Throws UnsupportedMethodException both when the socket is cleared and when the query fails,
    // logging the SocketException in the second case.
    try { if (this.socket != null) return this.socket.getReceiveBufferSize(); }
    catch(SocketException err) {
      Log2.debugWithCause(err.toString(), err);
    }
    throw new UnsupportedMethodException();
  }
  
  @Override
  public final int hashCode() {
    // Derived from the socket's string form, so the value changes once close clears the field.
    if (this.socket == null) return -1;
    return this.socket.toString().hashCode();
  }
  
  @Override
  public final void connect(Session address, int[] err) {
    err[0] = 0;
    IPEndPoint endPoint = Types.cast(address, IPEndPoint.class);
    // The checks run in this order, so an address that is not an IPEndPoint reports 10044 even on
    // a cleared wrapper.
    if (endPoint == null) { err[0] = 10044; return; }
    if (this.socket == null) { err[0] = 10022; return; }
    if (this.socket.isConnected()) { err[0] = 10056; return; }
    try {
      // The endpoint address passes through its string form and getByName. Every failure, whether
      // in resolution or in connecting, is reported as 10061.
      this.socket.connect(new InetSocketAddress(InetAddress.getByName(endPoint.getAddress().toString()), endPoint.getPort()));
    } catch(Exception err1) {
      err[0] = 10061;
    }
    return;
  }
  
  @Override
  public final SocketOps bind(Session address){
    // Returns this without binding; the address is ignored.
    return this;
  }
  
  @Override
  public final void setOption(int level, int name, Object data, byte[] raw, int length, int[] err) {
    err[0] = 0;
    // A raw byte buffer is rejected by throwing, with err[0] left at -1.
    if (raw != null) {
      err[0] = -1;
      throw new NotImplementedException();
    }
    if (this.socket == null) { err[0] = 10022; return; }
    // Levels 0 and 6 accept only option 1, and levels 17 and 41 reject every option. Any other
    // level falls through to the name switch unchanged.
    if (level == 0) {
      if (name != 1) { err[0] = 10042; return; }
    } else if (level == 6) {
      if (name != 1) { err[0] = 10022; return; }
    } else if (level == 17) {
      if (name == 1) err[0] = 10042; else err[0] = 10022; return;
    } else if (level == 41) {
      err[0] = 10042; return;
    }
    try {
      boolean b = false;
      switch (name) {
        // When data is null, the length argument is used as the value. For example, name 1 with
        // null data and length 1 enables TcpNoDelay, and length 0 disables it.
        case 1: b = (data == null ? length : Types.convert(data, int.class)) != 0;
                socket.setTcpNoDelay(b); break;
        case 8: b = (data == null ? length : Types.convert(data, int.class)) != 0;
                socket.setKeepAlive(b); break;
        // Option 128 needs a LingerOption in data. Anything else reports 10022 without changing
        // the socket.
        case 128: LingerOption lo = Types.cast(data, LingerOption.class);
                  if (lo != null) socket.setSoLinger(lo.isEnabled(), lo.getSeconds());
                  else err[0] = 10022;
                  break;
        case 4097: socket.setSendBufferSize(data == null ? length : Types.convert(data, int.class)); break;
        case 4098: socket.setReceiveBufferSize(data == null ? length : Types.convert(data, int.class)); break;
        case 4102: socket.setSoTimeout(data == null ? length : Types.convert(data, int.class)); break;
        case 256: b = (data == null ? length : Types.convert(data, int.class)) != 0;
                  socket.setOOBInline(b); break;
        case 4: b = (data == null ? length : Types.convert(data, int.class)) != 0;
                socket.setReuseAddress(b); break;
        // Option -129 turns lingering off regardless of data.
        case -129: socket.setSoLinger(false, 0); break;
        default: err[0] = 10022; return;
      }
    } catch(Exception err1) {
      // Any exception from a setter or from converting data maps to 10022.
      err[0] = 10022;
    }
  }
}
