/*
 * Adapts a java.nio DatagramChannel and its own DatagramSocket to the SocketOps calls, reporting
 * outcomes as Winsock-style codes in error[0] instead of throwing. Nearly every call first resets
 * error[0] to 0, then treats a null socket as closed, since close nulls both fields. Reads and
 * writes need a connected channel, which sendTo sets up on demand through connect. Blocking mode
 * is shared state: checkCondition and registerSelector change it, and receive and send report
 * WSAEWOULDBLOCK for a zero count only in non-blocking mode.
 */
package net.solvonix;

import app.collect.Types;
import app.arrays.NotImplementedException;
import app.arrays.UnsupportedMethodException;
import net.jalvovia.cookie.DnsResolver;
import net.jalvovia.cookie.Frame;
import net.jalvovia.cookie.HostEntry;
import net.jalvovia.cookie.IPEndPoint;
import net.jalvovia.cookie.Session;
import app.net.socket.AsyncNativeStream;
import app.cache.bytes.ByteArrayIdentity;
import app.log.Log2;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;

final class DatagramChannelSocket implements SocketOps {
	private DatagramChannel channel;
	/**
	 * Always the channel's own socket; null after close, which later calls read as the closed
	 * state.
	 */
	private DatagramSocket socket;

	/**
	 * Opening failures are wrapped in an unchecked exception, so construction never throws
	 * IOException.
	 */
	public DatagramChannelSocket() {
		try {
			this.channel = DatagramChannel.open();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.socket = channel.socket();
	}

	@Override
	public final int receive(byte[] buffer, final int start, final int length, int flags, int[] error) {
		error[0] = 0;
		
		if(socket == null) {
			error[0] = 10057; /* WSAENOTCONN: the socket is not connected */
			return 0;
		}
		
		int read_count = 0;
		try {
			if(!channel.isConnected()) {
				error[0] = 10057; /* WSAENOTCONN: the socket is not connected */
				return 0;
			}
			// Any exception from the channel or the read ends up as WSAECONNRESET below; a
			// non-blocking read with no datagram waiting returns 0.
			read_count = channel.read(ByteBuffer.wrap(buffer, start, length));
			if (read_count < 0) {
				read_count = 0;
			}
		} catch (final Exception e) {
			error[0] = 10054; /* WSAECONNRESET: an existing connection was forcibly closed by the remote host. */
		}
		
		// A zero count in non-blocking mode overrides any earlier code, including WSAECONNRESET,
		// with WSAEWOULDBLOCK.
		if (read_count == 0 && !channel.isBlocking()) {
			error[0] = 10035; /* WSAEWOULDBLOCK: resource temporarily unavailable */
		}
		
		return read_count;
	}

	@Override
	public final void close(final int[] error) {
		error[0] = 0;
		// Both fields are nulled even if a close failed, so a second close is a no-op and leaves
		// error[0] at 0.
		if (socket != null) {
			try {
				socket.close(); // ISocket使用不可に
			} catch (final Exception e) {
				error[0] = 10022; /* WSAEINVAL: an invalid argument was supplied. */
			}

			try {
				channel.close(); // ストリーム使用不可に
			} catch (final Exception e) {
				error[0] = 10022; /* WSAEINVAL: an invalid argument was supplied. */
			}
			socket = null;
			channel = null;
		}
	}

	@Override
	public final void checkCondition(final boolean checkRead, final int[] error) {
		error[0] = 0;
		if (this.socket == null) {
			error[0] = 10022; // WSAEINVAL
			return;
		}
		try {
			// True makes the channel blocking and false makes it non-blocking, so this decides
			// whether reads wait.
			channel.configureBlocking(checkRead);
		} catch (final Exception e) {
			error[0] = 10022; // WSAEINVAL
		}
	}

	@Override
	public final int sendTo(byte[] buffer, int start, int length, int flags, Session to, int[] error) {
		// Only an unconnected channel is connected to the target; once connected, later targets
		// are ignored.
		if(this.channel != null && !this.channel.isConnected()) {
			this.connect(to, error);
		}
		
		// send resets error[0], so a connect failure shows up here as WSAENOTCONN instead of the
		// connect code.
		return this.send(buffer, start, length, flags, error);
	}

	@Override
	public final boolean probeAsync(int flags, int timeoutµSec, AsyncNativeStream callback, int[] error) {
		error[0] = 0;

		Selector selector;
		try {
			selector = Selector.open();
		} catch (final IOException e) {
			selector = null;
			error[0] = 0;
		}
		
		// Flags 0 becomes read interest in registerSelector and any other value becomes write
		// interest.
		final int opera = flags == 0 ? 0 : 1;
		registerSelector(selector, opera, callback, error);
		
		// A registration failure clears the code and returns true only when flags is 2.
		if(error[0] != 0) {
			error[0] = 0;
			SocketFactory.closeAll(selector);
			return flags == 2;
		}
		
		long timeout_ms = Types.toLong(1, 9);
		Integer timeout_S = 0;
		
		// the timeout is given in microseconds and is waited for in whole milliseconds
		if(timeoutµSec < 0) {
			timeout_S = 0;
			timeout_ms = Types.toLong(timeout_S, 9);
		} else if(timeoutµSec > 999) {
			// For example 2500 µs gives timeout_S = 2; values from 0 to 999 keep the initial
			// timeout.
			timeout_S = timeoutµSec / 1000;
			timeout_ms = Types.toLong(timeout_S, 9);
		}
		
		boolean ready = false;
		try {
			ready = selector.select(timeout_ms) > 0;
		} catch (final Exception e) {
			error[0] = 10022; // WSAEINVAL
		}
		SocketFactory.closeAll(selector);
		
		return ready;
	}

	@Override
	public final int receiveFrom(final byte[] buffer, final int start, final int length, final int flags,
			final Frame[] asClientAddress, final int[] error) {
		// Reads through receive and leaves asClientAddress untouched.
		return receive(buffer, start, length, flags, error);
	}

	@Override
	public final Session getRemoteAddress(final int[] error) {
		error[0] = 0;
		// An unbound or closed socket returns null with error 0; a bound one without a remote
		// address or port gives WSAENOTCONN.
		if (socket != null) {
			if (socket.isBound()) {
				InetSocketAddress sockAdr = null;
				try {
					sockAdr = (InetSocketAddress)socket.getRemoteSocketAddress();
				} catch(final Exception e) {}
				if (sockAdr != null) {
					if (sockAdr.getAddress() != null && sockAdr.getPort() > 0) {
						// The literal address is resolved, so the first address is the peer's own,
						// and it is paired with the original port.
						final HostEntry hostEntry = DnsResolver.resolveHostEntrySafe(sockAdr.getAddress().getHostAddress());
						return new IPEndPoint(hostEntry.getAddresses()[0], sockAdr.getPort());
					}
				}
				error[0] = 10057; /* WSAENOTCONN: the socket is not connected */
			}
		}
		return null;
	}

	public final void registerSelector(Selector selector, int flags, AsyncNativeStream callback, int[] error) {
		error[0] = 0;
		int TODO_FLAGS_OP_ACCEPT = flags > 0 ? SelectionKey.OP_WRITE : SelectionKey.OP_READ;

		try {
			// Selector registration needs a non-blocking channel, so the switch happens first and
			// stays in effect after this call.
			if(channel.isBlocking()) {
				channel.configureBlocking(false);
			}
			// The callback is attached to the key so the selector's caller can find it on
			// readiness.
			channel.register(selector, TODO_FLAGS_OP_ACCEPT, callback);
		} catch (final Exception e) {
			error[0] = 10022; // WSAEINVAL
		}
	}

	@Override
	public final int send(byte[] buffer, int start, int length, int flags, int[] error) {
		int send_count = 0;
		error[0] = 0;
		
		if(socket == null) {
			error[0] = 10057; // WSAENOTCONN
			return 0;
		}
				
		try {
			if(!channel.isConnected()) {
				error[0] = 10057; // WSAENOTCONN
				return 0;
			}
			// Only the bytes from start to start+length are sent, as one datagram on the connected
			// channel.
			final ByteBuffer bb = ByteBuffer.wrap(ByteArrayIdentity.identity(buffer), start, length);
			send_count = channel.write(bb);
			if (send_count < 0) {
				send_count = 0;
			}
		} catch (final Exception e) {
			error[0] = 10054; // WSAECONNRESET
		}
		// Same rule as receive: a zero count in non-blocking mode becomes WSAEWOULDBLOCK.
		if (send_count == 0 && !channel.isBlocking()) {
			error[0] = 10035; // WSAEWOULDBLOCK
		}
		return send_count;
	}

	@Override
	public final int getReceiveBufferSize() {
		try {
			if (socket != null) {
				return socket.getReceiveBufferSize();
			}
		} catch (final SocketException e) {
			Log2.debugWithCause(e.toString(), e);
		}
		// Reached when closed or when the query failed; the failure is logged first.
		throw new UnsupportedMethodException();
	}

	@Override
	public final int hashCode() {
		// Every closed instance hashes to -1; open ones use the socket's string form.
		return socket == null ? -1 : socket.toString().hashCode();
	}

	@Override
	public final void connect(Session to, int[] error) {
		error[0] = 0;
		
		// The target type is checked before the closed state, so a non-IPEndPoint target gives
		// WSAESOCKTNOSUPPORT even after close.
		IPEndPoint toAdresser = Types.castTo(to, IPEndPoint.class);
		if(toAdresser == null) {
			error[0] = 10044; // WSAESOCKTNOSUPPORT
			return;
		}

		if (socket == null) {
			error[0] = 10022; // WSAEINVAL
			return;
		}
		// Connecting twice gives WSAEISCONN without touching the channel.
		if (!socket.isConnected() && !channel.isConnected()) { // discon
			try {
				// TODO 仮
				channel.connect(new InetSocketAddress(InetAddress.getByName(toAdresser.getAddress().toString()), toAdresser.getPort()));
			} catch (final AlreadyConnectedException e) {
				error[0] = 10056; /* WSAEISCONN: socket is already connected */
			} catch (final ConnectionPendingException e) {
				error[0] = 10036; /* WSAEINPROGRESS */
			} catch (final UnresolvedAddressException e) {
				error[0] = 10039; /* WSAEDESTADDRREQ */
			} catch (final UnsupportedAddressTypeException e) {
				error[0] = 10041; /* WSAEPROTOTYPE */
			} catch (final AsynchronousCloseException e) {
				error[0] = 10004; /* WSAEINTR */
			} catch (final Exception e) {
				// Failures not matched above, such as I/O errors, become WSAECONNREFUSED.
				error[0] = 10061; /* WSAECONNREFUSED */
			}
		} else {
			error[0] = 10056; /* WSAEISCONN: socket is already connected */
		}
	}

	@Override
	public final SocketOps bind(Session from) {
		throw new NotImplementedException();
	}
	
	@Override
	public final void setOption(final int level, final int optionName, final Object optionValue, final byte[] optionArray, final int value0, final int[] error) {
		error[0] = 0;
		// Array-valued options set -1 and then throw rather than returning a code.
		if(optionArray != null) {
			error[0] = -1;
			throw new NotImplementedException();
		}
		
		if (socket == null) {
			error[0] = 10022; // WSAEINVAL
			return;
		}
		
		// Levels not listed here skip the level checks and go straight to the option switch.
		switch(level) {
		case 0:
			if(optionName != 1) {
				error[0] = 10042; // WSAENOPROTOOPT
				return;
			}
			break;
		case 6 /*IPPROTO_TCP*/:
			if(optionName != 1) {
				error[0] = 10022; // WSAEINVAL
				return;
			}
			break;
		// UDP-level options only validate the name and never change the socket.
		case 17 /*IPPROTO_UDP*/:
			if(optionName != 1) {
				error[0] = 10022; // WSAEINVAL
			}
			return;
		case 41 /*IPPROTO_IPV6*/:
			error[0] = 10042; // WSAENOPROTOOPT
			return;
		}
		
		try {
			// The object value wins over value0; for SO_REUSEADDR any non-zero value, such as 3,
			// turns reuse on.
			int vi = optionValue != null ? Types.cast(optionValue, int.class) : value0;
			switch(optionName) {
			case 4 /*SO_REUSEADDR*/:
				socket.setReuseAddress(vi == 0 ? false : true);
				break;
			case 4102 /*SO_RCVTIMEO*/:
				socket.setSoTimeout(vi);
				break;
			case 4097 /*SO_SNDBUF*/:
				socket.setSendBufferSize(vi);
				break;
			case 4098 /*SO_RCVBUF*/:
				socket.setReceiveBufferSize(vi);
				break;
			// Unknown option names leave the socket unchanged.
			default:
				error[0] = 10022; // WSAEINVAL
			}
		} catch (final Exception e) {
			error[0] = 10022; /* WSAEINVAL: the provided argument is invalid. */
		}
	}
}
