/*
 * Maps integer tokens to weakly held objects, so a view can be packed into a long and later
 * resolved back without keeping its data alive. Every method synchronizes on one lock object, so
 * register, lookup and unregister are serialized across threads. Entries whose referent was
 * collected are dropped lazily: lookup removes the one it hits, and storeReference sweeps the
 * whole map once it holds more than 100 entries and the last sweep was over 100 ms ago.
 */
package buffer.view;

import psd.error.ArgumentNullException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class registers any wrappable objects.
 */
final class HandleRegistry {
    /**
     * Storage of registered objects.
     */
    private static final HashMap<Integer, WeakReference<Object>> refs = new HashMap<Integer, WeakReference<Object>>();
    private static final Object lock = new Object();

    /**
     * The counter is incremented before use, so the first token issued is 1.
     */
    private static int lastId = 0;
    private static BigInteger count = BigInteger.ZERO;
    private static long lastPurge = 0;

    /**
     * Returns binded data by specified token.
     *
     * @param token
     *            Token
     * @return Binded data
     */
    public static Object lookup(int token) {
        synchronized (HandleRegistry.lock) {
            Object result = null;
            WeakReference<Object> ref = HandleRegistry.refs.get(token);
            if (ref != null) {
                result = ref.get();
                // A dead reference is removed here, which lets its token be reused by later
                // registrations.
                if (result == null) {
                    HandleRegistry.refs.remove(token);
                }
            }
            return result;
        }
    }

    /**
     * Adds data into registry cache.
     *
     * @param data
     *            Data
     * @return Token
     */
    public static int register(Object data) {
    	if (data == null) {
            throw new ArgumentNullException("data");
        }
        return storeReference(new WeakReference<Object>(data));
    }

    /**
     * Stores new reference in chache.
     *
     * @param ref
     *            Reference
     * @return Token
     */
    private static Integer storeReference(WeakReference<Object> ref) {
        synchronized (HandleRegistry.lock) {
            boolean timeToGC = HandleRegistry.refs.size() > 100
                    && System.currentTimeMillis() - HandleRegistry.lastPurge > 100;
            if (timeToGC) {
                // Dead keys are gathered first and removed afterwards, because removing from the
                // HashMap while iterating its entry set would throw
                // ConcurrentModificationException.
                ArrayList<Integer> keys = new ArrayList<Integer>();
                for (Map.Entry<Integer, WeakReference<Object>> entry : HandleRegistry.refs.entrySet()) {
                    if (entry.getValue().get() == null) {
                        keys.add(entry.getKey());
                    }
                }
                for (int key : keys) {
                    HandleRegistry.refs.remove(key);
                }
                HandleRegistry.lastPurge = System.currentTimeMillis();
            }
            int token;
            // Advances lastId, wrapping from Integer.MAX_VALUE to 0, until a token absent from the
            // map is found, so a live token is never handed out twice.
            do {
                if (HandleRegistry.lastId == Integer.MAX_VALUE) {
                    HandleRegistry.lastId = 0;
                } else {
                    HandleRegistry.lastId++;
                }
                token = HandleRegistry.lastId;
            } while (HandleRegistry.refs.containsKey(token));
            HandleRegistry.refs.put(token, ref);
            HandleRegistry.count = HandleRegistry.count.add(BigInteger.ONE);
            return token;
        }
    }

    /**
     * Removes object from Reference tracking.
     * 
     * @param token
     *            Token
     */
    public static void unregister(Integer token) {
        synchronized (HandleRegistry.lock) {
            HandleRegistry.refs.remove(token);
        }
    }

}
