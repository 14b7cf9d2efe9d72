/*
 * Message holding a record header: an int length, eight short fields and a Packet body. Every
 * field is read and written directly by its own getter and setter, with no checks tying length to
 * the body or to any other field. The body is the only member built eagerly, so a fresh record has
 * zero in every number and a non-null body.
 */
package app.color;

public class HeaderRecord extends Message {

    private short fieldA;

    /**
     * The only int among the numeric fields; all the others are short.
     */
    private int length;

    private short fieldB;

    private short fieldC;

    private short fieldD;

    private short fieldE;

    private short fieldF;

    private short fieldG;

    private Packet body;

    private short fieldH;

    /**
     * Construct new record
     */
    public HeaderRecord() {

        // Created here so getBody never returns null unless setBody(null) is called.
        body = new Packet();
    }

    /**
     * Setter for the fieldE
     */
    public final void setFieldE(short val) {
        fieldE = val;
    }

    /**
     * Setter for the fieldH
     */
    public final void setFieldH(short val) {
        fieldH = val;
    }

    /**
     * Getter for the fieldH
     */
    public final short getFieldH() {
        return fieldH;
    }

    /**
     * Getter for the fieldF
     */
    public final short getFieldF() {
        return fieldF;
    }

    /**
     * Getter for the length
     */
    public final int getLength() {
        return length;
    }

    /**
     * Getter for the body
     */
    public final Packet getBody() {
        // Returns the held instance itself, so changes made through it change this record's body.
        return body;
    }

    /**
     * Getter for the fieldA
     */
    public final short getFieldA() {
        return fieldA;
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
     * Setter for the length
     */
    public final void setLength(int val) {
        length = val;
    }

    /**
     * Getter for the fieldG
     */
    public final short getFieldG() {
        return fieldG;
    }

    /**
     * Getter for the fieldD
     */
    public final short getFieldD() {
        return fieldD;
    }

    /**
     * Setter for the fieldD
     */
    public final void setFieldD(short val) {
        fieldD = val;
    }

    /**
     * Setter for the fieldC
     */
    public final void setFieldC(short val) {
        fieldC = val;
    }

    /**
     * Getter for the fieldE
     */
    public final short getFieldE() {
        return fieldE;
    }

    /**
     * Setter for the fieldA
     */
    public final void setFieldA(short val) {
        fieldA = val;
    }

    /**
     * Setter for the fieldF
     */
    public final void setFieldF(short val) {
        fieldF = val;
    }

    /**
     * Setter for the fieldB
     */
    public final void setFieldB(short val) {
        fieldB = val;
    }

    /**
     * Getter for the fieldB
     */
    public final short getFieldB() {
        return fieldB;
    }

    /**
     * Getter for the fieldC
     */
    public final short getFieldC() {
        return fieldC;
    }

    /**
     * Setter for the fieldG
     */
    public final void setFieldG(short val) {
        fieldG = val;
    }
}
