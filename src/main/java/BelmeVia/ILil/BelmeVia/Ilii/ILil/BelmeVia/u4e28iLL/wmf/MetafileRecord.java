/*
 * A playable record with a type and size; its write fills a buffer and returns the byte count
 * that writeRecords checks.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf;

import app.errors.MappingException;
import app.render.state.GraphicsRenderer;

public interface MetafileRecord
{
    int write(byte[] buffer, int offset);

    void playOn(GraphicsRenderer graphics, Metafile image, int recordIndex)
    throws MappingException;

    int getSize();

    int getType();
}
