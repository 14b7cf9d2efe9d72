/*
 * Message holding a record header: an int raster operation, eight short fields (source and
 * destination height, width, y and x) and a Packet body. Every field is read and written directly
 * by its own getter and setter, with no checks tying the raster operation to the body or to any
 * other field. The body is the only member built eagerly, so a fresh record has
 * zero in every number and a non-null body.
 */
package app.color;

public class HeaderRecord extends Message {

    private short srcHeight;

    /**
     * The only int among the numeric fields; all the others are short.
     */
    private int rasterOperation;

    private short srcWidth;

    private short destX;

    private short srcY;

    private short srcX;

    private short destHeight;

    private short destWidth;

    private Packet body;

    private short destY;

    /**
     * Construct new record
     */
    public HeaderRecord() {

        // Created here so getBody never returns null unless setBody(null) is called.
        body = new Packet();
    }

    /**
     * Setter for the srcX
     */
    public final void setSrcX(short val) {
        srcX = val;
    }

    /**
     * Setter for the destY
     */
    public final void setDestY(short val) {
        destY = val;
    }

    /**
     * Getter for the destY
     */
    public final short getDestY() {
        return destY;
    }

    /**
     * Getter for the destHeight
     */
    public final short getDestHeight() {
        return destHeight;
    }

    /**
     * Getter for the rasterOperation
     */
    public final int getRasterOperation() {
        return rasterOperation;
    }

    /**
     * Getter for the body
     */
    public final Packet getBody() {
        // Returns the held instance itself, so changes made through it change this record's body.
        return body;
    }

    /**
     * Getter for the srcHeight
     */
    public final short getSrcHeight() {
        return srcHeight;
    }

    /**
     * Setter for the body
     */
    public final void setBody(Packet value) {
        // Stores the reference as given, so the caller and this record share the Packet
        // afterwards.
        body = value;
    }

    /**
     * Setter for the rasterOperation
     */
    public final void setRasterOperation(int val) {
        rasterOperation = val;
    }

    /**
     * Getter for the destWidth
     */
    public final short getDestWidth() {
        return destWidth;
    }

    /**
     * Getter for the srcY
     */
    public final short getSrcY() {
        return srcY;
    }

    /**
     * Setter for the srcY
     */
    public final void setSrcY(short val) {
        srcY = val;
    }

    /**
     * Setter for the destX
     */
    public final void setDestX(short val) {
        destX = val;
    }

    /**
     * Getter for the srcX
     */
    public final short getSrcX() {
        return srcX;
    }

    /**
     * Setter for the srcHeight
     */
    public final void setSrcHeight(short val) {
        srcHeight = val;
    }

    /**
     * Setter for the destHeight
     */
    public final void setDestHeight(short val) {
        destHeight = val;
    }

    /**
     * Setter for the srcWidth
     */
    public final void setSrcWidth(short val) {
        srcWidth = val;
    }

    /**
     * Getter for the srcWidth
     */
    public final short getSrcWidth() {
        return srcWidth;
    }

    /**
     * Getter for the destX
     */
    public final short getDestX() {
        return destX;
    }

    /**
     * Setter for the destWidth
     */
    public final void setDestWidth(short val) {
        destWidth = val;
    }
}
