/*
 * Culture data that CultureDataLoader parses from one culture's XML entry: the name, the LCID,
 * whether the culture is neutral, and the date-time and number format settings. The constructor
 * gives both format holders empty instances, which stay when the XML lacks the matching block.
 */
package app.codec.config;

public final class CultureData
{
    public String name;
    public int lcid;
    public boolean neutral;
    public CodecConfig dateTimeFormat = new CodecConfig();
    public CodecTables numberFormat = new CodecTables();
}
