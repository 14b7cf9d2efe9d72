/*
 * Non-instantiable BitFlags subclass whose static initializer registers it, paired with Byte, when
 * the class is loaded.
 */
package com.lanvitec.lib.internal.port.system.binary;

import image.png.util.BitFlags;

final class AbstractValue extends BitFlags
{
    static
    {
        // register this class together with Byte
        BitFlags.register(new RecordKindTable(AbstractValue.class, Byte.class));
    }

    private AbstractValue()
    {
    }
}
