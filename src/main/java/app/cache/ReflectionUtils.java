/*
 * Reflection helpers for creating instances and reading fields. getSerializableMembers gathers the
 * field members of a type and its base types as prefixed members. getFieldValues reads those
 * fields from an object in the same order, so the two arrays line up index for index.
 */
package app.cache;

import app.collections.GrowableList;
import app.reflect.FieldMember;
import app.reflect.JavaFieldMember;
import app.reflect.Member;
import app.array2.ObjectArray;
import app.array2.ReflectInvoker;
import app.array2.StringUtils;
import app.array2.TypeBase;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.errors.serialization.FontListener;

public final class ReflectionUtils {
    public static Object newInstance(final TypeBase type) {
        if (type == null) {
            throw new ArgumentNullException("type");
        }
        if (type == TypeUtil.<String>typeOf(String.class)) {
            throw new ArgumentException("Uninitialized Strings cannot be created.");
        }
        return ReflectInvoker.invokeNoArgs(type);
    }

    public static Member[] getSerializableMembers(final TypeBase type, final StateHolder context) {
        if (type == null) {
            throw new ArgumentNullException("type");
        }
        final GrowableList persistableMembers = new GrowableList();
        TypeBase t = type;
        // Every type from the start down to the last one below Object or Class must be
        // object-like. The first type that is not ends the loop and raises the error below,
        // including when the starting type itself fails.
        while (t.isObjectLike()) {
            final FieldMember[] declaredFields = t.getDeclaredConstructors(54);
            for (final FieldMember f : declaredFields) {
                if (!f.isSyntheticField()) {
                    // Fields inherited from a base type get that type's name as prefix.
                    final String prefix = type.isSameType(t) || f.isProtectedAccess() ? "" : (t.getName() + "+");
                    // Protected members and members of the starting type keep their plain names;
                    // for example, a private field x declared in base type Base is named Base+x.
                    final PrefixedMember cached = new PrefixedMember((JavaFieldMember) f, prefix);
                    persistableMembers.addItem(cached);
                }
            }
            t = t.getBaseType();
            // The walk ends when the next base is missing, Object or Class, and returns the
            // members in collection order: the starting type first, then each base.
            if (t == null || t.equals(TypeBase.objectType) || t.equals(TypeBase.classType)) {
                final Member[] members = new Member[persistableMembers.size()];
                persistableMembers.copyAll(ObjectArray.wrapVector(members));
                return members;
            }
        }
        final String msg = StringUtils.formatInvariant("Type {0} in assembly {1} is not " + "marked as serializable.", t, t.getTypeInfo().getName());
        throw new FontListener(msg);
    }

    public static Object[] getFieldValues(final Object obj, final Member[] members) {
        if (obj == null) {
            throw new ArgumentNullException("obj");
        }
        if (members == null) {
            throw new ArgumentNullException("members");
        }
        final int count = members.length;
        final Object[] retval = new Object[count];
        for (int i = 0; i < count; ++i) {
            final Member current = members[i];
            if (current == null) {
                throw new ArgumentNullException(StringUtils.formatInvariant("members[{0}]", i));
            }
            // Only members whose kind code is 4 are accepted; any other kind raises FontListener
            // naming the index.
            if (members[i].getKind() != 4) {
                throw new FontListener(StringUtils.formatInvariant("members [{0}] is not a field.", i));
            }
            final FieldMember field = (members[i] instanceof FieldMember) ? ((FieldMember) members[i]) : null;
            // Access checks are switched off on each field before reading, so non-public fields
            // are read too.
            field.getField().setAccessible(true);
            retval[i] = field.getValue(obj);
        }
        return retval;
    }
}
