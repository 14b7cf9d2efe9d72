/*
 * Hands out int ids for objects while holding them only through weak references, so registering an
 * object does not keep it alive. All state is static and is changed only inside store under one
 * lock, so ids stay unique among stored entries across threads.
 */
package app.cache.key;

import app.arrays.NullArgumentException;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class WeakIdRegistry {
    private final static HashMap<Integer, WeakReference<Object>> entries = new HashMap<Integer, WeakReference<Object>>();
    private final static Object lock = new Object();
    private static int lastId = 0;
    private static BigInteger totalAdded = BigInteger.ZERO;
    private static long lastCleanup = 0;

    public static int register(Object value) {
        if (value == null) {
            throw new NullArgumentException("data");
        }

        return store(new WeakReference<>(value));
    }

    private static Integer store(WeakReference<Object> valueRef) {
        synchronized (lock) {
            // Drop entries whose referents have been collected.
            if (entries.size() > 100 && System.currentTimeMillis() - lastCleanup > 100) {
                // Dead ids are gathered first and removed afterwards, because removing from a
                // HashMap while iterating its entry set throws ConcurrentModificationException.
                ArrayList<Integer> clear = new ArrayList<>();
                for (Map.Entry<Integer, WeakReference<Object>> entry : entries.entrySet()) {
                    if (entry.getValue().get() == null) {
                        clear.add(entry.getKey());
                    }
                }

                for (Integer i : clear) {
                    entries.remove(i);
                }

                lastCleanup = System.currentTimeMillis();
            }

            // Next free id, wrapping around to 0 after Integer.MAX_VALUE.
            do {
                if (lastId == Integer.MAX_VALUE) {
                    lastId = 0;
                } else {
                    lastId += 1;
                }
            } while (entries.containsKey(lastId));

            entries.put(lastId, valueRef);
            totalAdded = totalAdded.add(BigInteger.ONE);
            return lastId;
        }
    }
}
