/*
 * Keeps one ConnectionPool per route name in a table that is created on first use, hands out pool
 * entries through acquire, and holds the keep-alive, port, listener and state flags for its
 * connections. When acquire gets a newly created entry, it counts the entry and starts a periodic
 * timer whose period is bufferSize. tryRelease later releases idle connections pool by pool,
 * removes pools that report they are done, and disposes the timer once no pools remain. The route
 * table and the timer are guarded by this, while the cached session filter has its own lock.
 */
package net.jalvovia.cookie;

import auth.ntlm.IpAddress;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Attributes;
import app.arrays.InvalidStateException;
import app.arrays.RequestInfo;
import app.arrays.StringHelper;
import app.arrays.TimeSpan;
import app.arrays.TypedConverter;
import app.arrays.Version;
import app.cert.path.CertificateWrapper;
import app.collect.Types;
import app.collections.generic.GrowableList;
import app.collections.generic.HashTable;
import app.net.socket.AsyncNativeStream;
import app.net.socket.IoControlCode;
import app.threading.TimerWrapper;

public class ConnectionHandler
{
	private HashTable<String, ConnectionPool> routes;
		
	private CertificateWrapper connectionInfo;
	private boolean enabled;
	private AbstractTransport transport;
	private HostEntry cachedSession;
	private int keepAliveInterval;
	private TimerWrapper keepAliveTimer;
	
	private CertificateWrapper sendHandle;
	private boolean started;
	private int keepAliveTime;

	private boolean keepAliveEnabled;
	private Version listener;
	private boolean ready;
	
	private Attributes attributes = new Attributes();
	private boolean active = true;
	private Object lock = new Object();
	private RequestInfo settings;
	private int port;
	private int bufferSize;
	int activeCount;
	
	ConnectionHandler(RequestInfo settings, int targetPort, int targetBufferSize)
	{
		this.settings = settings;
		this.port = targetPort;
		this.bufferSize = targetBufferSize;
		
		// Set activity counter.
		this.activeCount = 0;
		
		// Set attributes and return.
		attributes.copyFrom(Attributes.current());
	}
	
	// Helper for setting keep alive parameters.
	private static void writeIntBytes(byte[] buffer, long value, int offset)
	{
		// Writes the low 32 bits of value into four bytes starting at offset, lowest byte first,
		// using the masks and shifts below; for example, 1000 (0x3E8) becomes E8, 03, 00, 00.
		buffer[offset] = Types.toByte(Types.convert(Types.convert(value, 10) &
			Types.convert(0xff, 9), 10), 10);
		buffer[offset + 1] = Types.toByte(Types.convert(Types.convert(Types.convert(value, 10) &
			Types.convert(0xff00, 9), 10) >> 8, 10), 10);
		buffer[offset + 2] = Types.toByte(Types.convert(Types.convert(Types.convert(value, 10) &
			Types.convert(0xff0000, 9), 10) >> 16, 10), 10);
		buffer[offset + 3] = Types.toByte(Types.convert(Types.convert(Types.convert(value, 10) &
			Types.convert(0xff000000L, 10), 10) >> 24, 10), 10);
	}
	
	// Runs a release pass with a fresh set of attributes.
	static void releaseIdle(ConnectionHandler handler, Object state)
	{
		// The fresh Attributes goes in through a one-element array so that tryRelease can write
		// the handler's attributes into the caller's slot.
		Attributes current = new Attributes();
		Attributes[] holder = { current };
		handler.tryRelease(holder);
		holder[0].copyFrom(current);
	}
	
	// Try to release active connections for local handler.
	final boolean tryRelease(Attributes[] explicitAttributes)
	{
		// Pools are copied under the lock and released outside it, so a slow releaseAll call does
		// not hold up acquire. Pools whose releaseAll returns true are removed under a second
		// lock. The result is true when no routes are left, which is also when the timer is
		// disposed, and false otherwise.
		Attributes scratch = new Attributes();
		scratch.copyFrom(explicitAttributes[0]);
		TimeSpan idleTime = new TimeSpan();
		
		Iterable<ConnectionPool> pools;
		
		// Get snapshot of pools.
		synchronized (this)
		{
			// With no pools there is nothing to release, so the handler reports itself closed at
			// once.
			if (this.routes == null || this.routes.size() == 0)
			{
				explicitAttributes[0].copyFrom(attributes);
				return true;
			}
			
			// Get timespan in timer format.
			TimeSpan.fromMilliseconds(Types.convertValue(this.bufferSize, 9)).copyTo(idleTime);
			
			pools = new GrowableList<ConnectionPool>(this.routes.getValues());
		}
		
		// Pools to remove once the lock is taken again.
		GrowableList<ConnectionPool> toProcess = null;
		
		for (ConnectionPool pool : pools)
		{
			if (pool.releaseAll(idleTime, explicitAttributes))
			{
				// Add for later processing.
				if (toProcess == null)
				{
					toProcess = new GrowableList<ConnectionPool>();
				}

				toProcess.add3(pool);
			}
		}
		
		// Synchronize local handler, remove pools if needed, and dispose local timer if necessary.
		synchronized (this)
		{
			explicitAttributes[0].copyFrom(this.attributes);
			
			if (toProcess != null)
			{
				for (ConnectionPool pool : toProcess)
				{
					// A pool waiting to be removed means the table should still hold it, so an
					// empty or missing table means the routes changed in a way this pass cannot
					// reconcile.
					if (this.routes == null || this.routes.size() == 0)
					{
						// Something changed.
						throw new InvalidStateException();
					}
					
					this.routes.remove2(pool.getName());
				}
			}

			// An empty table is replaced by null so that the closed path below runs and acquire
			// later builds a new table.
			if (this.routes != null && this.routes.size() == 0)
			{
				this.routes = null;
			}
			
			if (this.routes == null)
			{
				if (this.keepAliveTimer != null)
				{
					this.keepAliveTimer.dispose();
					this.keepAliveTimer = null;
				}

				// Closed.
				return true;
			}
		}

		return false;
	}
	
	public void setEnabled(boolean targetEnabled)
	{
		this.enabled = targetEnabled;
	}
	
	public void setActive(boolean targetActive)
	{
		// Setting global "on/off" switch for local handler.
		this.active = targetActive;
	}
	
	final boolean isActive()
	{
		return active;
	}
	
	final void setSessionActive(boolean value)
	{
		// Set internal active switch as needed.
		this.active = value;
	}
	
	final void setReady(boolean targetState)
	{
		this.ready = targetState;
	}

	final void sendKeepAlive(AsyncNativeStream socket)
	{
		// Nothing is sent while keep-alive is off, so the socket keeps its current setting.
		int enabled = this.keepAliveEnabled ? 1 : 0;

		if (enabled == 0)
		{
			// Nothing to send.
			return;
		}

		// Three 4-byte fields: the on flag at offset 0, keepAliveTime at offset 4 and
		// keepAliveInterval at offset 8.
		byte[] options = new byte[3 * 4];

		// Add enabled.
		ConnectionHandler.writeIntBytes(options, Types.convert(enabled, 9), 0);

		// Time.
		ConnectionHandler.writeIntBytes(options, Types.convert(this.keepAliveTime, 9), 4);

		// Interval.
		ConnectionHandler.writeIntBytes(options, Types.convert(this.keepAliveInterval, 9), 8);

		// Set socket options.
		socket.unsupportedTransform(IoControlCode.keepAliveValues, options, null);
	}

	final boolean isReady()
	{
		return ready;
	}
	
	final void setStarted(boolean targetState)
	{
		this.started = targetState;
	}
	
	public int getPort()
	{
		return this.port;
	}

	final void setHandles(CertificateWrapper targetSocket, CertificateWrapper targetSend)
	{
		this.sendHandle = targetSend;
		this.connectionInfo = targetSocket;
	}
	
	final void setListener(Version value)
	{
		this.listener = value;
	}
	
	// Looks up or creates the pool for the given name and acquires from it.
	final TypedConverter acquire(DecodeEntry request, String name)
	{
		// Pool lookup, pool creation and the entry acquire all happen under this, so two callers
		// never create separate pools for one name; entry.open runs after the lock is released.
		RankNotSupportedException entry;
		
		synchronized (this)
		{
			boolean[] created = { false };
			
			// A null name maps to the empty key, so all unnamed requests share one pool.
			if (name == null)
			{
				name = "";
			}
			
			ConnectionPool[] found = { null };
			HashTable<String, ConnectionPool> currentRoutes = this.routes;
			boolean exists = currentRoutes != null && currentRoutes.tryGetValue(name, found);
			ConnectionPool pool = found[0];
			
			if (!exists)
			{
				pool = new ConnectionPool(this, name);
				pool.events.addHandler(new PendingCountReleaser(this));
				
				if (this.routes == null)
				{
					this.routes = new HashTable<String, ConnectionPool>();
				}
				
				this.routes.Add(name, pool);
			}
			
			entry = pool.acquire(request, created);
			
			// The pool sets created when it made a new entry; only then does the count go up and
			// the release timer start, with bufferSize as both the first delay and the period.
			if (created[0])
			{
				this.activeCount++;
				
				if (this.keepAliveTimer == null)
				{
					int period = this.bufferSize;
					this.keepAliveTimer = new TimerWrapper(new DataCallbackAdapter(this), null, period, period);
				}
			}
		}
		
		return entry.open(request);
	}
	
	public Version getListener()
	{
		return this.listener;
	}
	
	final HostEntry resolveSession()
	{
		// The first successful result is cached and returned on later calls; a parse failure
		// returns null without caching, so the next call tries again.
		synchronized (this.lock)
		{
			HostEntry session = this.cachedSession;
		
			if (session != null)
			{
				// Already resolved.
				return session;
			}
			
			String host = settings.getAuthority();
			
			// For settings states 3 and 4 the host is parsed directly as a single IpAddress
			// filter instead of going through AbstractValue.parseFilter; for state 4 it is first
			// cut down to a substring that starts at index 1.
			if (settings.getSchemeDefaultPort() == 4 || settings.getSchemeDefaultPort() == 3)
			{
				String ipV6 = host;
			
				if (settings.getSchemeDefaultPort() == 4)
				{
					ipV6 = StringHelper.substring(host, 1, host.length() - 2);
				}
				
				session = new HostEntry();
				this.cachedSession = session;
				
				IpAddress handle = IpAddress.parse(ipV6);
					
				session.setAddresses(new IpAddress[]{handle});

				return session;
			}
			
			try
			{
				return this.cachedSession = DnsResolver.getHostEntry(host);
			}
			catch (RuntimeException ex)
			{
				return null;
			}
		}
	}
	
	public RequestInfo getSettings()
	{
		return this.settings;
	}
	
	final boolean checkRoute(AsyncNativeStream socket, IPEndPoint filter)
	{
		// With no transport set, every route is accepted.
		if (this.transport == null)
		{
			return true;
		}

		try
		{
			throw null;
		}
		catch (RuntimeException exc)
		{
		}
		
		return false;
	}
	
	final boolean isStarted()
	{
		return this.started;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	public void configureKeepAlive(boolean enabled, int keepAliveTime, int keepAliveInterval)
	{
		// Time and interval must be positive only when keep-alive is being enabled; when it is
		// disabled any values are stored, because sendKeepAlive then sends nothing.
		if (enabled)
		{
			if (keepAliveTime <= 0)
			{
				throw new ArgumentOutOfRangeException("keepAliveTime", "Must be greater than 0");
			}

			if (keepAliveInterval <= 0)
			{
				throw new ArgumentOutOfRangeException("keepAliveInterval", "Must be greater than 0");
			}
		}

		this.keepAliveEnabled = enabled;
		this.keepAliveTime = keepAliveTime;
		this.keepAliveInterval = keepAliveInterval;
	}
}
