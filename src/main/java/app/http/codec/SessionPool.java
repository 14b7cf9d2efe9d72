/*
 * Pools DecodeEntry connections in a circular list, and every read or change locks on the shared
 * settings object. acquire returns the NameMap of the first free entry, resetting it first when
 * its credentials or sharing no longer fit the request. If every entry is busy, it creates a new
 * one while under the getConnectionLimit limit and otherwise reuses the last entry. tryAcquire prunes entries,
 * closes their NameMaps outside the lock and reports whether the pool is empty.
 */
package app.http.codec;

import java.util.Iterator;

final class SessionPool
{
	public final image.png.util.ElementList<app.array2.TypedHandler> requests;
	private String name;
	ClientConnection settings;
	private app.collection.circular.CircularLinkedList<DecodeEntry> entries;
	private app.collections.CircularQueue waiters;

	public SessionPool(ClientConnection settings, String name)
	{
		this.requests = new SessionQueue(this);
		this.settings = settings;
		this.name = name;
		this.entries = new app.collection.circular.CircularLinkedList<DecodeEntry>();
		this.waiters = new app.collections.CircularQueue();
	}

	final boolean tryAcquire(app.array2.TimeZoneOffset minBetweenWaiters, app.array2.DateTime[] earliestExpiry)
	{
		// One timestamp is used for every pass.
		app.array2.DateTime curTime = app.array2.DateTime.current().toLowerInvariant();
		app.collections2.ResizableList<NameMap> closeList;
		boolean released;
		int count;
		// entries past the limit or outside the time span are closed outside the lock, then the scan repeats
		do
		{
			closeList = null;
			// This is the same monitor acquire uses, so pruning and handing out entries never
			// interleave.
			synchronized(this.settings)
			{
				count = 0;
				app.collection.circular.ListNode current = this.entries.getHead();
				while (current != null)
				{
					DecodeEntry connection = (DecodeEntry) current.getValue();
					// next is read before any removal so the walk can continue past a removed
					// node.
					app.collection.circular.ListNode next = current.getNext();
					// count is the 1-based position. For example, with getConnectionLimit 2 and three
					// free entries, the third has count 3 > 2 and is closed.
					count++;
					if (!connection.isBusy())
					{
						if (count > this.settings.getConnectionLimit() || !app.array2.TimeZoneOffset.isWithin(app.array2.DateTime.subtract(curTime, connection.getExpiry()), minBetweenWaiters))
						{
							if (closeList == null)
							{
								closeList = new app.collections2.ResizableList();
							}
							closeList.add5(connection.getNameMap());
							this.entries.removeNode(current);
						}
						else if (app.array2.DateTime.isBefore(connection.getExpiry(), earliestExpiry[0]))
						{
							connection.getExpiry().assign(earliestExpiry[0]);
						}
					}
					current = next;
				}
				// Reflects only the last pass, since the loop exits on a pass that removes
				// nothing.
				released = this.entries.size() == 0;
			}
			if (closeList != null)
			{
				Iterator currentNameMapIterator = closeList.iterator();
				while (currentNameMapIterator.hasNext())
				{
					NameMap nameMap = (NameMap) currentNameMapIterator.next();
					// Closing runs after the monitor is released, so slow closes do not block
					// acquire.
					nameMap.close(false);
				}
			}
		}
		while (closeList != null);
		return released;
	}

	public final NameMap acquire(NegotiationRequest base, boolean[] created)
	{
		synchronized(this.settings)
		{
			DecodeEntry connection = null;
			for (Iterator i = this.entries.iterator(); i.hasNext();)
			{
				DecodeEntry conn = (DecodeEntry) i.next();
				// Busy entries are skipped but left in the list.
				if (!conn.isBusy())
				{
					connection = conn;
					this.entries.remove(connection);
					this.entries.addFirst(connection);
					break;
				}
			}
			NameMap result = null;
			if (connection != null)
			{
				created[0] = false;
				NameMap user = connection.getNameMap();
				if (user.isNtlmAuthenticated())
				{
					Credentials userName = user.getNtlmCredential();
					// The default provider is used when there is no proxy selection or it matches
					// the URI, and the proxy selection's provider is used otherwise.
					CredentialProvider provider = base.getProxySelection() == null || base.getProxySelection().matches(base.getUri()) ? base.getDefaultProvider() : base.getProxySelection().getSchemeName();
					Credentials credentials = null;
					if (provider != null)
					{
						credentials = provider.createCredentials(base.getUri(), "NTLM");
					}
					// A missing credential on either side counts as a change, as does any
					// difference in domain, user name or password.
					boolean hasChanged = userName == null || credentials == null || !app.array2.StringUtils2.equalsOrSame(userName.getDomain(), credentials.getDomain()) || !app.array2.StringUtils2.equalsOrSame(userName.getUsername(), credentials.getUsername()) || !app.array2.StringUtils2.equalsOrSame(userName.getPassword(), credentials.getPassword());
					if (!hasChanged)
					{
						boolean authenticate = base.isUnsafeSharing();
						// Matching credentials still force a reset when the request does not allow
						// unsafe sharing or differs from the connection's isUnsafeSharing. For
						// example, true for the request with false for the connection gives true.
						hasChanged = !authenticate || authenticate != user.isUnsafeSharing();
					}
					if (hasChanged)
					{
						// The reset NameMap is still returned to the caller.
						user.close(false);
						user.resetNtlm();
					}
				}
				result = connection.getNameMap();
			}
			else
			{
				// An empty pool always gets a new entry, even when getConnectionLimit is 0. For
				// example, with getConnectionLimit 2 and size 1, a new entry is created.
				if (this.settings.getConnectionLimit() > this.entries.size() || this.entries.size() == 0)
				{
					created[0] = true;
					connection = new DecodeEntry(this);
					this.entries.addFirst(connection);
				}
				else
				{
					created[0] = false;
					// Every entry here is busy, and the tail one is reused with created set to
					// false.
					connection = (DecodeEntry) this.entries.getLast().getValue();
					this.entries.remove(connection);
					this.entries.addFirst(connection);
				}
				result = connection.getNameMap();
			}
			return result;
		}
	}

	final app.collections.CircularQueue getWaiters()
	{
		return this.waiters;
	}

	public final String getName()
	{
		return this.name;
	}
}
