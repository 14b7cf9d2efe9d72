/*
 * Loads ICC colour profiles by file name from the "System.Drawing" resource set and wraps each
 * opened stream in a BufferedResource. Any RuntimeException raised while opening is rethrown as
 * AppFailure, with the cause attached.
 */
package app.geometry;

import app.lib.core.internal.failures.AppFailure;
import archive.pak.ResourceLoader;
import app.file.ByteStream;
import image.resource.buffer.BufferedResource;

public final class IccProfiles {
    public static BufferedResource loadSrgbProfile() {
        return new BufferedResource(loadProfile("sRGB_v4_ICC_preference_displayclass.icc"));
    }

    public static BufferedResource loadSwopProfile() {
        return new BufferedResource(loadProfile("rswop.icm"));
    }

    private static ByteStream loadProfile(String fileName) {
        try {
            return ResourceLoader.openResource("System.Drawing", fileName);
        } catch (RuntimeException e) {
            throw new AppFailure("Error loading icc profile resource", e);
        }
    }
}
