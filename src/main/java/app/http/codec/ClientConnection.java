/*
 * Tracks the session pools of one request URI, keyed by name, and counts the calls started on
 * them. acquire lazily creates the pool map and one pool per name, and on a start arms a repeating
 * timer whose period is timeoutMillis if none exists. drainAndClose, reached through onIdleCheck,
 * removes pools that tryAcquire accepts and disposes the timer once none remain. The class also
 * caches the resolved addresses for the URI and writes a 12-byte keep-alive block to a socket
 * stream. The pool map and timer are guarded by this, and the address cache by proxyLock.
 */
package app.http.codec;

import auth.ntlm.IpAddress;
import net.jalvovia.cookie.IPEndPoint;
import app.array2.DateTime;
import app.array2.StringUtils2;
import app.array2.TimeZoneOffset;
import app.array2.TypedHandler;
import app.array2.Uri2;
import app.array2.Version;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.net.socket.AsyncNativeStream;
import app.net.socket.IoControlCode;
import css.values.ComponentLookup;
import app.cert.path.CertificateWrapper;
import psd.error.ArgumentOutOfRangeException;
import psd.error.InvalidOperationException;
import thread.scheduling.TimerHandle;
import app.arrays.TypeUtil;

public class ClientConnection
{
    /**
     * Null while no pools exist; acquire creates it, and drainAndClose sets it back to null once
     * it is empty.
     */
    private HashDictionary<String, SessionPool> pool;
    private CertificateWrapper readSource;
    private boolean compressionEnabled;
    private AnnotationPredicate sink;
    private CookieBuilder proxySelection;
    private int keepAliveInterval;
    private TimerHandle scheduledTask;
    private CertificateWrapper writeSource;
    private boolean flushing;
    private int keepAliveTime;
    private boolean keepAliveEnabled;
    private Version listener;
    private DateTime dateTime = new DateTime();
    private boolean outboundReady;
    private boolean active = true;
    private final Object proxyLock = new Object();
    private Uri2 requestUri;
    private int connectionLimit;
    private int timeoutMillis;
    /**
     * Incremented under this lock each time a pool reports that a request started.
     */
    int activeCalls;


    ClientConnection(Uri2 requestUri, int connectionLimit, int timeout) {	
		this.requestUri = requestUri;
        this.connectionLimit = connectionLimit;
        this.timeoutMillis = timeout;
        this.activeCalls = 0;
        DateTime.now().copyTo(this.dateTime);
	}

    /**
     * Works in three steps so that tryAcquire runs without holding this: snapshot the pools under
     * the lock, test each one outside it, then remove the accepted ones under the lock again. The
     * tick timeout is computed only when there are pools to test. Returns true when no pools
     * remain, after disposing and clearing the timer so that acquire arms a new one next time.
     */
    final boolean drainAndClose(DateTime[] maxTimestamp) {
        DateTime.EMPTY.copyTo(maxTimestamp[0]);
        TimeZoneOffset ticks = new TimeZoneOffset();

        ResizableList<SessionPool> candidates;

        synchronized(this) {

            if (this.pool != null) {
                if (this.pool.size() != 0)
                {
                    TimeZoneOffset.of(this.timeoutMillis).applyTo(ticks);

                    candidates = new ResizableList<SessionPool>(this.pool.getValues());
				} else {
					DateTime.EMPTY.copyTo(this.dateTime);
                    return true;
				}
			} else {
				 DateTime.EMPTY.copyTo(this.dateTime);
                 return true;
            }
        }

        ResizableList<SessionPool> unhooked = null;

        for (SessionPool poolEntry : candidates) {
            if (poolEntry.tryAcquire(ticks.value(), maxTimestamp)) {
                if (unhooked == null) {
                    unhooked = new ResizableList<SessionPool>();
                }

                unhooked.add5(poolEntry);
            }
        }

        synchronized(this) {
            maxTimestamp[0].copyTo(this.dateTime);

            if (unhooked != null) {
                // A pool accepted outside the lock must still be in the map; if the map was
                // cleared or emptied in the meantime, InvalidOperationException is thrown.
                for (SessionPool poolEntry : unhooked) {
                    if (this.pool != null) {
                        if (this.pool.size() != 0) {
                            pool.removeAt(poolEntry.getName());
                            continue;
                        }
					}
					throw new InvalidOperationException();
                }
            }

            // An emptied map is dropped, so the next acquire starts from a fresh one.
            if ((this.pool != null) && (this.pool.size() == 0)) {
                this.pool = null;
            }

            if (this.pool == null)
            {
                if (this.scheduledTask != null) {
                    this.scheduledTask.dispose();
                    this.scheduledTask = null;
				}

                return true;
            }

            return false;
		}
	}

    // Drains idle session pools of the given connection.
    static void onIdleCheck(ClientConnection connection, Object state) {
        DateTime lastCreated = new DateTime();
        DateTime[] maxTimestamp = { lastCreated };
        connection.drainAndClose(maxTimestamp);
        maxTimestamp[0].copyTo(lastCreated);
    }

	/**
	 * Stores the low 32 bits of value as four little-endian bytes at offset through offset+3;
	 * higher bits are dropped. For 30000 (0x7530) the bytes are 0x30, 0x75, 0x00, 0x00. The buffer
	 * must have four bytes free from offset.
	 */
	private static void writeLittleEndian(byte[] buffer, long value, int offset) {
        buffer[offset] = TypeUtil.narrow(TypeUtil.widen(TypeUtil.widen(value, 10) & TypeUtil.widen(0xFF, 9), 10), 10);
        buffer[offset + 1] = TypeUtil.narrow(TypeUtil.widen(TypeUtil.widen(TypeUtil.widen(value, 10) & TypeUtil.widen(0xFF00, 9), 10) >> 8, 10), 10);
        buffer[offset + 2] = TypeUtil.narrow(TypeUtil.widen(TypeUtil.widen(TypeUtil.widen(value, 10) & TypeUtil.widen(0xFF0000, 9), 10) >> 16, 10), 10);
        buffer[offset + 3] = TypeUtil.narrow(TypeUtil.widen(TypeUtil.widen(TypeUtil.widen(value, 10) & TypeUtil.widen(0xFF000000L, 10), 10) >> 24, 10), 10);
    }

    public int getConnectionLimit() {
		return connectionLimit;
	}

	final void setOutboundReady(boolean value) {
		outboundReady = value;
	}

	public Uri2 getRequestUri() {
		return requestUri;
	}

	// if this client connection is currently in use by a socket this will return false, otherwise it will return true.
    final boolean tryAccept(AsyncNativeStream stream, IPEndPoint proxyCredentials) {
    	// The result depends only on sink: null gives true and anything else gives false; the
    	// stream and credentials are not read.
    	if (this.sink == null) {
    		return true;
    	}

        try {
            throw null;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /**
     * A null name maps to the empty key, so unnamed requests share one pool. A new pool gets a
     * RequestReleaser for this connection queued first. have_start is an out flag set by the pool;
     * when it is set, activeCalls grows and the timer is created if absent. complete is called
     * after the lock is released.
     */
    final TypedHandler acquire(NegotiationRequest negotiationRequest, String name) {
        boolean[] have_start = { false };
        String key = "";
        
        if (name != null) {
            key = name;
        }

        NameMap start;
        synchronized(this) {
            SessionPool[] sessionPool = { null };

            boolean exists = (this.pool != null) && this.pool.tryGetValue(key, sessionPool);
            SessionPool session = sessionPool[0];

            if (!exists) {
                session = new SessionPool(this, key);
                RequestReleaser owner = new RequestReleaser(this);
                session.requests.add(owner);

                if (this.pool == null) {
                    this.pool = new HashDictionary<String, SessionPool>();
                }

                this.pool.add(key, session);
            }

            start = session.acquire(negotiationRequest, have_start);

            if (have_start[0]) {
                this.activeCalls++;

                if (this.scheduledTask == null) {
                    int checkInterval = this.timeoutMillis;
                    this.scheduledTask = new TimerHandle(new PdfFont(this), null, checkInterval, checkInterval);
                }
            }
        }

        return start.complete(negotiationRequest);
    }

	public boolean getCompressionEnabled() {
		return compressionEnabled;
	}

	final void setListener(Version listener) {
		this.listener = listener;
	}

	final void setSources(CertificateWrapper readSource, CertificateWrapper writeSource) {
        this.writeSource = writeSource;
        this.readSource = readSource;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	/**
	 * Reflects the last value written by setActive or setActiveFlag, and is true from
	 * construction.
	 */
	final boolean isActive() {
        if (this.active) {
            return true;
		}
        return false;
	}

	final boolean getOutboundReady() {
		return outboundReady;
	}

	/**
	 * Values are checked only when enabling; when disabling, any time and interval, even zero or
	 * negative, are stored as given.
	 */
	public void configureKeepAlive(boolean enabled, int keepAliveTime, int keepAliveInterval) {
		if (enabled) {
            if (keepAliveTime <= 0) {
                throw new ArgumentOutOfRangeException("keepAliveTime", "Must be greater than 0");
            }

            if (keepAliveInterval <= 0) {
                throw new ArgumentOutOfRangeException("keepAliveInterval", "Must be greater than 0");
			}
        }

        this.keepAliveEnabled = enabled;
        this.keepAliveTime = keepAliveTime;
        this.keepAliveInterval = keepAliveInterval;
	}

	final void setActiveFlag(boolean value) {
		this.active = value;
	}

	/**
	 * The first successful result is cached and returned on every later call. When
	 * getSchemeDefaultPort is 3 or 4, the authority is parsed directly as a single address, and
	 * for 4 it is first trimmed at both ends. Other hosts go through HostLookup, and a lookup
	 * failure returns null without caching, so the next call retries.
	 */
	final CookieBuilder resolveProxySelection() {
        synchronized (proxyLock) {

            if (this.proxySelection != null) {
                return this.proxySelection;
            }

            String uriHostname = this.requestUri.getAuthority();

            if ((requestUri.getSchemeDefaultPort() == 4) || (requestUri.getSchemeDefaultPort() == 3)) {
                if (requestUri.getSchemeDefaultPort() == 4) {
                    uriHostname = StringUtils2.substring(uriHostname, 1, uriHostname.length() - 2);
				}

                this.proxySelection = new CookieBuilder();
                this.proxySelection.setAddresses(new IpAddress[] { IpAddress.parse(uriHostname) });
                return this.proxySelection;
            } else {
                try {
                    this.proxySelection = HostLookup.getByHostNameLegacy(uriHostname);
                    return this.proxySelection;
				} catch (RuntimeException ex) {
                    return null;
				}
			}
		}
	}

    /**
     * Does nothing unless keep-alive is enabled. The 12-byte buffer holds three little-endian ints
     * at offsets 0, 4 and 8: the flag 1, keepAliveTime and keepAliveInterval. With 30000 and 1000
     * it reads 01 00 00 00, 30 75 00 00, E8 03 00 00.
     */
    final void sendKeepAlivePing(AsyncNativeStream stream) {
        int enabled = this.keepAliveEnabled ? 1 : 0;
		if (enabled == 0) {
			return;
		}	            
        byte[] buffer = new byte[3 * Integer.SIZE / Byte.SIZE];
        ClientConnection.writeLittleEndian(buffer, TypeUtil.widen(enabled, 9), 0);
        ClientConnection.writeLittleEndian(buffer, TypeUtil.widen(this.keepAliveTime, 9), 4);
        ClientConnection.writeLittleEndian(buffer, TypeUtil.widen(this.keepAliveInterval, 9), 8);
        stream.unsupportedTransform(IoControlCode.keepAliveValues, buffer, null);
    }
	public Version getListener() {
		return listener;
	}

	public void setCompressionEnabled(boolean value) {
		this.compressionEnabled = value;
	}

	final boolean getFlushing() {
		return flushing;
	}

	final void setFlushing(boolean value) {
		flushing = value;
	}
}
