/*
 * Describes a directory, splitting the normalized displayName at construction into its last
 * component, name, and the path above it, parentPath. Listing, creating and deleting delegate to
 * Directory using displayName, and each result is wrapped in a new DirectoryInfo or FileInfo.
 * getPath returns only name, while toString returns path. path holds the full path when the
 * package-private constructor is called with isFullPath true, as Directory.createDirectory does.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import image.png.util.Registered;
import psd.error.ArgumentNullException;
import app.errors.io.FontContext;
import app.array2.StringUtils2;
import app.array2.UserDirs;

import java.io.File;

@Registered()
public final  class DirectoryInfo extends FilePath {

    private String parentPath;
    /**
     * Last path component, or the whole displayName when no separator precedes it.
     */
    private String name;


    public DirectoryInfo(String path){
        this(path,false);
    }

    DirectoryInfo(String path, boolean isFullPath) {
        FilePath.validatePath(path);
        displayName = Alignment.normalizePath(path);
        this.path = isFullPath ? Alignment.getFullPath(path) : path;
        int length = displayName.length();
        // pattern: /folder OR /folder/ OR (C:\\folder OR C:\\folder\\)
        int endsAtName = length - 1;
        // A trailing separator is skipped when the path is longer than two characters; for "/a/b/"
        // endsAtName moves from 4 to 3 and the separator search finds index 2, so the name starts
        // at index 3.
        if (endsAtName > 1 && displayName.charAt(endsAtName) == Alignment.separator) {
            endsAtName--;
        }
        int nameAt = StringUtils2.lastIndexOfCharAt(displayName, Alignment.separator, endsAtName);
        // No separator, or a path that is only the separator, gives a name with no parent.
        if (nameAt == -1 || (nameAt == 0 && endsAtName == 0)) {
            this.name = displayName;
            parentPath = null;
        } else {
            this.name = StringUtils2.substring(displayName, nameAt + 1, endsAtName - nameAt);
            boolean isParentPathLinux = nameAt == 0 && !UserDirs.isWindows;
            // On non-Windows systems a parent directly under the root, as in "/x", becomes the
            // root separator itself.
            parentPath = isParentPathLinux ? StringUtils2.toText(Character.valueOf(Alignment.separator))
                    : StringUtils2.substring(displayName, 0, nameAt );
            boolean isParentPathWindows = UserDirs.isWindows &&
                    parentPath.length() == 2 &&
                    parentPath.charAt(1) == ':' &&
                    Character.isLetter(parentPath.charAt(0));
            // A bare drive such as "C:" gets the separator appended, so the parent stays a drive
            // root.
            if (isParentPathWindows) {
                parentPath = StringUtils2.appendChar(parentPath, Alignment.separator);
            }
        }
    }

    @Override
    public final String getPath(){
        return name;
    }

    public final DirectoryInfo[] getDirectories(){
        return getDirectories( "*" );
    }

    public final void delete( boolean recursive )
    {
        Directory.delete(displayName, recursive);
    }

    public final DirectoryInfo[] getDirectories(String searchPattern)
    {
        if ( searchPattern == null )
            throw new ArgumentNullException("searchPattern");
        // Listing a missing directory throws FontContext carrying displayName.
        if (!exists2())
            throw new FontContext(displayName);
        String[] infos = Directory.getDirectories(displayName, searchPattern);
        DirectoryInfo[] result = new DirectoryInfo[infos.length];
        int i = 0;
        for (String s : infos) {
            // Children are built with the one-argument constructor, so their path is stored as
            // Directory.getDirectories returned it.
            result[i] = new DirectoryInfo(s);
            i++;
        }
        return result;
    }


    public final void create(){
        Directory.createDirectory(displayName);
    }

    public final FileInfo[] getFiles(String searchPattern)
    {
        if ( searchPattern == null )
            throw new ArgumentNullException("searchPattern");
        if (!exists2())
            throw new FontContext(displayName);
        String[] result = Directory.getFiles(displayName, searchPattern);
        FileInfo[] infos = new FileInfo[result.length];
        int i = 0;
        for (String fileName : result) {
            infos[i] = new FileInfo( fileName );
            i++;
        }
        return infos;
    }

    public final boolean exists2()
    {
        return new File(displayName).exists();
    }

    @Override
    public final String toString(){
        return path;
    }

    public final FileInfo[] getFiles(){
        return this.getFiles("*");
    }
}
