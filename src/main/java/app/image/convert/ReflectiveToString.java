/*
 * Builds a display string by calling each qualifying property of the object with no arguments and
 * joining them as "[Name: value, Other: value]". A null object fails at getClass.
 */
package app.image.convert;

import app.collections2.ResizableList;
import app.collections.TypedIterable;
import app.arrays.TypeUtil;
import app.reflect.ExecutableMember2;
import app.array2.StringUtils2;

public final class ReflectiveToString {
    public static String toDisplayString(Object object) {
        ResizableList collection = new ResizableList();
        for (ExecutableMember2 member : TypeUtil.typeOf(object.getClass()).getProperties()) {
            // Only members flagged by isVarargs are included. Their owner must be String, or else
            // non-primitive and not assignable to TypedIterable.
            if (member.isVarargs() && (member.getOwner() == TypeUtil.typeOf(String.class)
                    || !member.getOwner().isPrimitive()
                    && !TypeUtil.typeOf(TypedIterable.class).isAssignableFrom(member.getOwner()))) {
                collection.add5(StringUtils2.formatInvariant("{0}: {1}", member.getName4(), member.call(object, new Object[0])));
            }
        }
        return StringUtils2.formatInvariant("[{0}]", StringUtils2.join(", ", (String[]) collection.toArray(new String[0])));
    }
}
