/*
 * Splits raw box data into a 16-byte UUID, kept in a GuidFormatter, and the remaining content
 * bytes.
 */
package jp2.boxes;

import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import app.errors2.ConfigException;
import psd.error.ArgumentNullException;

public class UuidBox extends DataBox
{

    public UuidBox(int type, byte[] boxData) {
        // Passes the raw bytes to DataBox so getData returns them, and also keeps them split into
        // uuid and content.
        super(type, boxData);
        if (boxData == null) {
            throw new ArgumentNullException("boxData");
        }
        // At least 16 bytes are needed. Exactly 16 gives an empty content array, and 40 bytes give
        // 24 bytes of content.
        if (boxData.length < 16) {
            throw new ConfigException(StringUtils2.formatInvariant(("Invalid UUID box contents length = {0}"), boxData.length));
        } byte[] uuidData = new byte[16];
        System.arraycopy(boxData, 0, uuidData, 0, 16);
        uuid = new GuidFormatter(uuidData);
        content = new byte[boxData.length - 16];
        System.arraycopy(boxData, 16, content, 0, content.length);
    }

    /**
     * Returns a clone of the stored UUID rather than the field itself.
     */
    public GuidFormatter getUuid() {
        if (uuid == null) {
            throw new ConfigException(("There is no UUID value"));
        } return uuid.clone();
    }
    private GuidFormatter uuid = null;
    protected byte[] content;

}
