/*
 * Finds, for each type, the methods that carry each of four callback annotations, and keeps them
 * in a process-wide table keyed by type. getInstance builds an entry at most once per type under a
 * lock. invokeHooks runs a found list against an object. collectAnnotated walks from the type up
 * through its base types to Object, gathering matches into one list. It rejects any single type
 * that declares two methods with the same annotation.
 */
package app.cache;

import app.collections.GrowableList;
import app.collections.Hashtable2;
import app.array2.JavaType;
import image.png.util.KeyedItem;
import app.reflect.MethodInvoker;
import app.array2.StringUtils;
import app.array2.TypeBase;
import app.arrays.TypeUtil;
import psd.error.PlatformException;

final class MemberCache {
    /**
     * Once published, the table is never mutated; writers replace it with a filled copy while
     * holding the lock.
     */
    private static volatile Hashtable2 cache;
    private static Object lock;
    GrowableList callbacks;
    GrowableList constructors;
    GrowableList traced;
    GrowableList memoized;

    /**
     * Each list is null when no method in the hierarchy carries that annotation, and invokeHooks
     * treats null as nothing to run.
     */
    private MemberCache(final TypeBase type) {
        this.callbacks = collectAnnotated(type, TypeUtil.<SerializationCallback>typeOf(SerializationCallback.class));
        this.constructors = collectAnnotated(type, TypeUtil.<DeserializationConstructor>typeOf(DeserializationConstructor.class));
        this.traced = collectAnnotated(type, TypeUtil.<Traced>typeOf(Traced.class));
        this.memoized = collectAnnotated(type, TypeUtil.<Memoized>typeOf(Memoized.class));
    }

    public static MemberCache getInstance(final TypeBase type) {
        MemberCache entry = (MemberCache) MemberCache.cache.getValue2(type);
        if (entry != null) {
            return entry;
        }
        // Copy-on-write: readers use the published table without locking, writers publish a filled copy.
        synchronized (MemberCache.lock) {
            // The lookup is repeated under the lock, so two threads that both missed the first
            // lookup do not each build and publish an entry for the same type.
            entry = (MemberCache) MemberCache.cache.getValue2(type);
            if (entry == null) {
                Hashtable2 clone = (Hashtable2) MemberCache.cache.copy();
                entry = new MemberCache(type);
                clone.putEntry(type, entry);
                MemberCache.cache = clone;
            }
            return entry;
        }
    }

    static void invokeHooks(final GrowableList hooks, final Object root, final StateHolder context) {
        if (hooks == null) {
            return;
        }
        for (final MethodInvoker method : (Iterable<MethodInvoker>) hooks) {
            if (!method.getMethod().isAccessible()) {
                method.getMethod().setAccessible(true);
            }
            // Each hook gets its own copy of context, so a hook that reassigns index or payload
            // affects neither the caller nor later hooks; the payload object itself is still
            // shared.
            method.invokeVarargs(root, new Object[]{context.copy()});
        }
    }

    private static GrowableList collectAnnotated(final TypeBase type, final JavaType attributeType) {
        final GrowableList list = new GrowableList();
        TypeBase t = type;
        while (t != TypeUtil.<Object>typeOf(Object.class)) {
            int methodsInType = 0;
            final MethodInvoker[] methods = t.getDeclaredMethods(54);
            for (final MethodInvoker method : methods) {
                if (method.isAnnotatedWith(attributeType, false)) {
                    list.addItem(method);
                    ++methodsInType;
                }
            }
            // The list is re-sorted after each type is scanned, so the final order comes from
            // FixupOrderComparator rather than from the order of the walk.
            list.sort(new FixupOrderComparator());
            // The count is kept per type, so one annotated method in each of several base types is
            // allowed.
            if (methodsInType > 1) {
                throw new PlatformException(StringUtils.formatInvariant("Type '{0}' has more than one method with the following attribute: '{1}'.", type.describe(), attributeType.getFullName()));
            }
            t = t.getBaseType();

        }
        if (list.size() == 0) {
            return null;
        }
        return list;
    }

    static {
        MemberCache.cache = new Hashtable2();
        MemberCache.lock = new Object();
    }

    public abstract static class Hook extends KeyedItem {
        abstract void resolveAll(StateHolder payload);
    }
}
