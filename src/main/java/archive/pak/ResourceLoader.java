/*
 * Opens a bundled classpath resource from a dotted package name and a file name. It fails with
 * IllegalStateException on bad arguments or when nothing is found.
 */
package archive.pak;

import app.file.ByteStream;

import java.io.InputStream;

public final class ResourceLoader {

    public static ByteStream openResource(String packageName, String fileName) {
        if (packageName == null) {
            throw new IllegalStateException("packageName is null");
        }

        if (fileName == null) {
            throw new IllegalStateException("fileName is null");
        }

        if (fileName.length() == 0) {
            throw new IllegalStateException("fileName is empty");
        }

        // For example, "a.b" and "x.png" give "/a/b/x.png", found from the class path root, while
        // an empty package leaves the file name as given.
        if (packageName.length() != 0) {
            packageName = packageName.replace('.', '/');

            if (packageName.charAt(packageName.length() - 1) != '/') {
                packageName += '/';
            }
            fileName = "/" + packageName + fileName;
        }

        InputStream input = ResourceLoader.class.getResourceAsStream(fileName);
        if (input == null) {
            throw new IllegalStateException(String.format("Resource file %s not found in assembly", fileName));
        }

        return ByteStream.fromStream(input);
    }
}
