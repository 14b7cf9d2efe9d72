/*
 * The static block registers this class with `Adapter`, as an enumeration paired with Integer, when
 * the class loads.
 */
package app.crypto.digest;

import app.arrays.Adapter;

public final class Sha384Registrar extends Adapter
{
    static
    {
        Adapter.register(new Adapter.EnumRegistry(Sha384Registrar.class, Integer.class));
    }
}
