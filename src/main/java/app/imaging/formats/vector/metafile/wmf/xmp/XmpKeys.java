/*
 * Holds constant XMP property keys. Each key is built once, at class load, by
 * StringUtils2.concatStrings from the "xmp" prefix and a suffix that begins with a colon, so all
 * of the keys share one namespace prefix.
 */
package app.imaging.formats.vector.metafile.wmf.xmp;

import app.array2.StringUtils2;

public final class XmpKeys {
    public static final String CREATE_DATE = StringUtils2.concatStrings("xmp", ":createdate");
    public static final String CREATOR_TOOL = StringUtils2.concatStrings("xmp", ":creatortool");
    public static final String IDENTIFIER = StringUtils2.concatStrings("xmp", ":identifier");
    public static final String LABEL = StringUtils2.concatStrings("xmp", ":label");
    public static final String METADATA_DATE = StringUtils2.concatStrings("xmp", ":metadatadate");
    public static final String MODIFY_DATE = StringUtils2.concatStrings("xmp", ":modifyDate");
    public static final String RATING = StringUtils2.concatStrings("xmp", ":rating");

}
