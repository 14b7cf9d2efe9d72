/*
 * Opens a classpath resource that sits under a given package as an AsyncStream, and throws
 * IllegalStateException for a null name, a null or empty file name, or a missing resource.
 */
package app.archive.pak;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

import java.io.InputStream;

public final class ResourceLoader
{
    public static AsyncStream openResource(String packageName, String resName)
    {
        if (packageName == null)
            throw new IllegalStateException("packageName is null");

        if (resName == null)
            throw new IllegalStateException("fileName is null");

        if (resName.length() == 0)
            throw new IllegalStateException("fileName is empty");

        // A dotted package becomes an absolute path, so app.res with a.pak gives /app/res/a.pak;
        // with an empty package the name is resolved relative to this class's package.
        if (packageName.length() != 0)
        {
            packageName = packageName.replace('.', '/');
            if (packageName.charAt(packageName.length() - 1) != '/')
                packageName += "/";

            resName = "/" + packageName + resName;
        }

        InputStream r = ResourceLoader.class.getResourceAsStream(resName);

        if (r == null)
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", resName));

        return AsyncStream.fromInputStream(r);
    }
}
