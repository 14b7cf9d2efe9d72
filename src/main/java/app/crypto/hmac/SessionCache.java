/*
 * Process-wide cache of CacheSession entries in one static hashtable, with every public operation
 * synchronized on one shared lock. store keys an entry by the encoded value bytes. lookup keys by
 * the encoded certificate of a TlsSession and also requires the handshake hash name to equal the
 * entry's name. update and remove attach a session to, or detach it from, the matching entry and
 * refresh that entry. retrieve scans all entries by name.
 */
package app.crypto.hmac;

import app.arrays.ByteUtils;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import crypto.cipher.suite.CacheSession;

public class SessionCache
{
	private static NetHashtable entries;
	private static Object lock;

	/**
	 * Linear scan in map order: the first usable entry with an equal name is refreshed and its
	 * value returned. Unusable matches are skipped but left in the map, and null comes back when
	 * none qualifies.
	 */
	public static byte[] retrieve(String name)
	{
		synchronized (lock)
		{
			java.util.Iterator<CacheSession> iterator = ((ICollection<CacheSession>)entries.getValues()).iterator();
			CacheSession session;
			while (iterator.hasNext())
			{
				session = iterator.next();
				if (StringHelper.equalsNullSafe(session.getSessionId(), name))
				{
					if (session.isValid())
					{
						session.touch();
						return session.getSessionData();
					}
				}
			}

			return null;
		}
	}

	/**
	 * If the key exists with the same name, the entry is only refreshed and its stored value is
	 * not replaced; with another name, the old entry is disposed and replaced.
	 */
	public static void store(String name, byte[] value)
	{
		CacheSession session = null;
		synchronized (lock)
		{
			String series = ByteUtils.encodeBytes(value);
			session = (CacheSession)entries.get3(series);
			if (session == null)
			{
				entries.put2(series, new CacheSession(name, value));
			}
			else if (StringHelper.equalsNullSafe(session.getSessionId(), name))
			{
				session.touch();
			}
			else
			{
				session.dispose();
				entries.removeEntry(series);
				entries.put2(series, new CacheSession(name, value));
			}
		}
	}

	public static boolean remove(TlsSession session)
	{
		synchronized (lock)
		{
			CacheSession cachedSession = SessionCache.lookup(session, false);
			if (cachedSession == null)
			{
				return false;
			}
			cachedSession.restore(session);
			cachedSession.touch();
			return true;
		}
	}

	/**
	 * Callers must already hold lock. Only with validate true is an unusable entry disposed and
	 * removed, so remove can still detach a session from an expired entry.
	 */
	private static CacheSession lookup(TlsSession session, boolean validate)
	{
		if (session == null)
		{
			return null;
		}
		byte[] certBytes = session.getCertificate();
		if ((certBytes == null) || (certBytes.length == 0))
		{
			return null;
		}
		String cacheKey = ByteUtils.encodeBytes(certBytes);
		CacheSession entry = (CacheSession)entries.get3(cacheKey);
		if (entry == null)
		{
			return null;
		}
		if (!StringHelper.equalsNullSafe(session.getHandshakeHash().getName(), entry.getSessionId()))
		{
			return null;
		}
		if (validate && !entry.isValid())
		{
			entry.dispose();
			entries.removeEntry(cacheKey);
			return null;
		}

		return entry;
	}

	public static boolean update(TlsSession state)
	{
		synchronized (lock)
		{
			CacheSession cachedSession = SessionCache.lookup(state, true);
			if (cachedSession == null)
			{
				return false;
			}
			cachedSession.writeTo(state);
			cachedSession.touch();
			return true;
		}
	}

	static
	{
		SessionCache.entries = new NetHashtable();
		SessionCache.lock = new Object();
	}
}
