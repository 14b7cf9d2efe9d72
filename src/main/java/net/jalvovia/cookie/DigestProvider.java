/*
 * Handles the Digest authentication scheme with one cache of DigestAuthHandler entries shared by
 * every instance. authenticateChallenge parses a challenge and stores the handler under the XOR of
 * the hashes of request.getAddress() and the credential, the key authenticate looks entries up
 * under. Every lookup and insert first goes through
 * evictStale, which prunes old entries under the cache's sync root.
 */
package net.jalvovia.cookie;

import app.array2.DateTime;
import app.arrays.StringHelper;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

import java.util.Iterator;

final class DigestProvider implements AuthSchemeHandler
{
    /**
     * Synchronized wrapper keyed by boxed int hashes; static, so every provider shares it.
     */
    private static NetHashtable digestCache = NetHashtable.synchronize(new NetHashtable());

    /**
     * Returns the shared cache after pruning it. Below 10 entries nothing is removed. Otherwise
     * entries whose last use lies more than 6000000000 ticks, which is ten minutes, before now are
     * dropped.
     */
    private static NetHashtable evictStale()
    {
        synchronized (digestCache.getSyncRoot())
        {
            // Only prune once the cache holds at least 10 entries.
            if (digestCache.size() >= 10)
            {
                DateTime oldest = DateTime.MaxValue.copy();
                DateTime now = DateTime.now();
                ObjectList staleKeys = null;

                // Stale keys are gathered first and removed in a second loop, so the key
                // collection is not changed while it is iterated.
                Iterator keys = digestCache.getKeys().iterator();
                while (keys.hasNext())
                {
                    int hashKey = (Integer) keys.next();
                    DigestAuthHandler entry = (DigestAuthHandler) digestCache.get3(Types.box(hashKey));

                    // Collect the entries whose age exceeds the limit.
                    if (DateTime.lessThan(entry.getSchemeFactory(), oldest) && DateTime.subtract(now, entry.getSchemeFactory()).getTicks() > 6000000000L)
                    {
                        entry.getSchemeFactory().copyTo(oldest);
                        if (staleKeys == null)
                        {
                            staleKeys = new ObjectList();
                        }
                        staleKeys.addItem(Types.box(hashKey));
                    }
                }

                if (staleKeys != null)
                {
                    Iterator stale = staleKeys.iterator();
                    while (stale.hasNext())
                    {
                        int hashKey = (Integer) stale.next();
                        digestCache.removeEntry(Types.box(hashKey));
                    }
                }
            }
        }

        return digestCache;
    }

    @Override
    public final ConnectionStub authenticate(ProtocolRegistry resource, AuthSchemeFactory credential)
    {
        DecodeEntry request = Types.cast(resource, DecodeEntry.class);

        if (request == null)
        {
            return null;
        }

        if (credential == null)
        {
            return null;
        }

        // XOR makes the key order-independent. Two equal hashes cancel out, so a font hash equal
        // to the credential hash gives key 0.
        int hashKey = request.getAddress().hashCode() ^ credential.hashCode();
        DigestAuthHandler entry = (DigestAuthHandler) evictStale().get3(Types.box(hashKey));

        if (entry == null)
        {
            return null;
        }

        return entry.authenticate(resource, credential);
    }

    @Override
    public final ConnectionStub authenticateChallenge(String challenge, ProtocolRegistry resource, AuthSchemeFactory credential)
    {
        if (credential == null || challenge == null)
        {
            return null;
        }

        // Only handle challenges that mention the digest scheme.
        if (StringHelper.indexOfOrdinal(StringHelper.toLowerInvariant(StringHelper.trimWhitespace(challenge)), "digest") == -1)
        {
            return null;
        }

        DecodeEntry request = Types.cast(resource, DecodeEntry.class);

        if (request == null)
        {
            return null;
        }

        // A fresh handler is parsed before the cache is touched, because a failed parse must leave
        // the cache unchanged.
        DigestAuthHandler digest = new DigestAuthHandler();

        // When this fails then the scheme cannot be handled.
        if (!digest.parse(challenge))
        {
            return null;
        }

        int hashKey = request.getAddress().hashCode() ^ credential.hashCode();
        DigestAuthHandler entry = (DigestAuthHandler) evictStale().get3(Types.box(hashKey));

        boolean newEntry = entry == null;
        if (newEntry)
        {
            entry = digest;
        }
        else
        {
            // A cached entry is reused and parses this challenge itself; the freshly parsed
            // handler is then discarded.
            if (!entry.parse(challenge))
            {
                return null;
            }
        }

        if (newEntry)
        {
            // The lookup and the insert lock separately, so two threads can both miss and the
            // later put overwrites the earlier one.
            evictStale().put2(Types.box(hashKey), entry);
        }

        return entry.authenticate(resource, credential);
    }

    /** 
     Gets the authentication scheme this instance supports.
*/
    @Override
    public final String getSchemeName()
    {
        return "Digest";
    }
}
