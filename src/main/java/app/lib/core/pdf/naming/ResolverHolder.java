/*
 * Holds one NameResolver, which is created on the first getInstance call and returned to every
 * later caller.
 */
package app.lib.core.pdf.naming;

public class ResolverHolder {

    // Lazily created shared resolver.
    private static NameResolver instance;

    public static NameResolver getInstance() {
        if (instance == null) {
            instance = new NameResolver();
        }
        return instance;
    }
}
