/*
 * Registers the four TLS record content types by name, with wire values 20 through 23, in an enum
 * registry.
 */
package app.crypto.hmac;

import app.arrays.Adapter;

final class ContentTypeRegistry extends Adapter.EnumRegistry {
    ContentTypeRegistry(Class enumType, Class valueType) {
        super(enumType, valueType);
        addValue("ChangeCipherSpec", 20L);
        addValue("Alert", 21L);
        addValue("Handshake", 22L);
        addValue("ApplicationData", 23L);
    }
}
