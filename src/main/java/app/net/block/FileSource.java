/*
 * Font source backed by a file path: open passes the stored path to FileUtils2.openStream, and
 * exists reports false for a null path before asking FileUtils2.isFile. Equality compares only the
 * path, treats two null paths as equal and requires the exact FileSource class, so subclasses
 * never compare equal; hashCode uses the same path so equal sources hash alike.
 */
package app.net.block;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

public class FileSource extends FontSource {

    private final String path;

    public FileSource(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    @Override
    public ByteStream open() {
        return FileUtils2.openStream(getPath());
    }

    @Override
    public boolean exists() {
        return getPath() == null ? false : FileUtils2.isFile(getPath());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if ((obj == null) || (obj.getClass() != FileSource.class))
            return false;
        FileSource fileSource = (FileSource) obj;
        return !(path != null ? !path.equals(fileSource.path) : fileSource.path != null);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
