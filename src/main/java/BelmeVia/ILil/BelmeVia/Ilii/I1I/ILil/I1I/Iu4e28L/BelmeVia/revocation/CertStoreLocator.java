package BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation;

import app.arrays.fileio.PropertyBase;

public final class CertStoreLocator {
    private static BlockCore systemStoreCache;
    private static BlockCore userStoreCache;
    private static String systemStorePath;
    private static String userStorePath;

    public static BlockCore getSystemStore() {
        if (systemStoreCache == null) {
            systemStoreCache = new BlockCore(getSystemStorePath());
        }

        return systemStoreCache;
    }

    static String getSystemStorePath() {
        if (systemStorePath == null) {
           
            systemStorePath = PropertyBase.joinPath(systemStorePath = PropertyBase.joinPath(PropertyBase.getDouble(),".java.machine"),"certs");;
        }

        return systemStorePath;
    }

    public static BlockCore getUserStore() {
        if (userStoreCache == null) {
            if (userStorePath == null) {
                userStorePath = PropertyBase.joinPath(userStorePath = PropertyBase.joinPath(PropertyBase.getDouble(),".java.user"),"certs");;
            }

            userStoreCache = new BlockCore(userStorePath);
        }

        return userStoreCache;
    }

    public static CodePageEncoding getDefaultAnchors() {
        CodePageEncoding anchors = new CodePageEncoding();
        anchors.addAll(getUserStore().getStore().getCertificates());
        anchors.addAll(getSystemStore().getStore().getCertificates());
        return anchors;
    }
}
