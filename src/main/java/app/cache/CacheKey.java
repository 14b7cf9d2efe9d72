/*
 * One serialized value of an object: its member name, the declared type and the value itself.
 * copy gives a new entry holding the same three references.
 */
package app.cache;

import app.array2.JavaType;

public final class CacheKey {
    private final String name;
    private final JavaType type;
    private final Object value;

    public CacheKey(String name, JavaType type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getKeyName() {
        return name;
    }

    public JavaType getOwner() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public CacheKey copy() {
        return new CacheKey(name, type, value);
    }
}
