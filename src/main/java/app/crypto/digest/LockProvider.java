/*
 * Base for crypto providers whose text form is a fixed namespace prefix plus the simple class
 * name.
 */
package app.crypto.digest;

import app.arrays.ObjectHelper;

public abstract class LockProvider {
    protected LockProvider() {
    }

    @Override
    public String toString() {
        String fullName = ObjectHelper.typeOf(this).getFullName();
        // For example, a full name of "a.b.Foo" gives "Foo". A name with no dot is kept whole.
        String className = fullName.substring(fullName.lastIndexOf('.') + 1);
        return "System.Security.Cryptography." + className;
    }
}
