/*
 * Produces the opening xpacket processing instruction, with a byte order mark in begin and the
 * packet id in id. Headers are compared by that id alone.
 */
package xmp.metadata;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;

public final class XpacketHeader implements XmlSerializable {

    private String packetId;

    public XpacketHeader() {

    }

    public XpacketHeader(String packetId) {
        this.packetId = packetId;
    }

    /**
     * Null and empty ids are treated alike, so new XpacketHeader() equals a header built with "".
     * Two non-empty ids are matched with equalsWithComparison mode 5. An empty id never equals a
     * non-empty one.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) { return true; }
        if (!(obj instanceof XpacketHeader)) {
            return false;
        }
        XpacketHeader other = (XpacketHeader) obj;
        if (other != null) {
            if (ObjectUtil.isSame(this.packetId, other.packetId)) {
                return true;
            }
            else if (StringUtils2.isNullOrEmpty(this.packetId) &&
                     StringUtils2.isNullOrEmpty(other.packetId)) {
                return true;
            }
            else if (!StringUtils2.isNullOrEmpty(this.packetId) &&
                     !StringUtils2.isNullOrEmpty(other.packetId)) {
                return StringUtils2.equalsWithComparison(this.packetId, other.packetId, (short) 5);
            }
            else { return false; }
        }
        else {
            return false;
        }
    }

    /**
     * Hashes the lower-cased id, so ids that differ only in letter case hash alike. A null id
     * leaves just the fixed seed.
     */
    @Override
    public final int hashCode() {
        int hash = -675676555;
        if (this.packetId != null) {
            hash += StringUtils2.toLower(this.packetId).hashCode();
        }
        return hash;
    }

    @Override
    public final String serialize() {
        // begin holds the byte order mark.
        return StringUtils2.formatInvariant(
            "<?{0} begin=\"{1}\" id=\"{2}\" ?>",
            "xpacket",
            "\uFEFF",
            this.packetId);
    }
}
