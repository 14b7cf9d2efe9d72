/*
 * Locates two certificate stores under the user's home directory, at .java.user/certs and
 * .java.machine/certs, and caches each KeyStoreLocator in a static field so later calls reuse it.
 * getDefaultAnchors merges the trust-store certificates of both stores, user store first, and
 * CertChainBuilder uses the result as its default trust anchors.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import app.platform.PlatformFlags;
import app.security.crl.CertificateCollection;
import app.security.crl.KeyStoreLocator;

public final class CertStoreLocator {
    private static KeyStoreLocator systemStoreCache;
    private static KeyStoreLocator userStoreCache;
    private static String systemStorePath;
    private static String userStorePath;

    public static KeyStoreLocator getSystemStore() {
        if (systemStoreCache == null) {
            systemStoreCache = new KeyStoreLocator(getSystemStorePath());
        }

        return systemStoreCache;
    }

    public static String getSystemStorePath() {
        if (systemStorePath == null) {
           
            systemStorePath = Alignment.combinePath(systemStorePath = Alignment.combinePath(PlatformFlags.userHomeDir,".java.machine"),"certs");;
        }

        return systemStorePath;
    }

    public static KeyStoreLocator getUserStore() {
        if (userStoreCache == null) {
            if (userStorePath == null) {
                userStorePath = Alignment.combinePath(userStorePath = Alignment.combinePath(PlatformFlags.userHomeDir,".java.user"),"certs");;
            }

            userStoreCache = new KeyStoreLocator(userStorePath);
        }

        return userStoreCache;
    }

    /**
     * A new collection is made on each call, while the store locators themselves stay cached.
     */
    public static CertificateCollection getDefaultAnchors() {
        CertificateCollection anchors = new CertificateCollection();
        anchors.addAll(getUserStore().getTrustStore().getCertificates());
        anchors.addAll(getSystemStore().getTrustStore().getCertificates());
        return anchors;
    }
}
