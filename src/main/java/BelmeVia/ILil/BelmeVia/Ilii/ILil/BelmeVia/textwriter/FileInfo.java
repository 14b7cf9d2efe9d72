/*
 * Represents one file by name, keeping the name as given in path for toString and a form produced
 * by Alignment.normalizePath in displayName for filesystem queries. getPath expands displayName to
 * a full path. exists and getLength ask java.io.File, and getLength throws ContextType naming the
 * file when it is absent.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import image.png.util.Registered;
import psd.error.ArgumentNullException;
import app.errors.io.ContextType;
import app.array2.StringUtils2;

import java.io.File;

@Registered()
public final  class FileInfo extends FilePath {
    public FileInfo(String fileName)
    {
        if ( fileName == null )
            throw new ArgumentNullException("fileName");
        FilePath.validatePath(fileName);
        path = fileName;
        displayName = Alignment.normalizePath(fileName);
    }

    @Override
    public final String getPath(){
        return Alignment.getFullPath(displayName);
    }

    /** The extension of the file name with its leading dot, such as ".ttf", or "" when it has none. */
    public final String getParts()
    {
        String name = getFileName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public final boolean exists()
    {
        return new File(displayName).exists();
    }

    public final long getLength()
    {
        if (!exists())
            throw new ContextType(StringUtils2.concat("Could not find file \"", path, "\"."), path);
        return new File(displayName).length();
    }

    @Override
    public final String toString()
    {
        return path;
    }
}
