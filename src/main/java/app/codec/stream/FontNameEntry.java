/*
 * Exposes one font file path as a table source: getTable opens the file again on every call, and
 * isOpenType only checks that the path is non-null and the file exists.
 */
package app.codec.stream;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

public class FontNameEntry extends TableSource
{
    private final String name;

    public FontNameEntry(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public ByteStream getTable()
    {
        return FileUtils2.openFile(this.name);
    }

    @Override
    public boolean isOpenType()
    {
        if (this.name == null)
            return false;

        return FileUtils2.fileExists(this.name);
    }

}
