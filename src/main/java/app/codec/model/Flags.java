/*
 * Stores twenty signed byte tags, two shorts and four ints as independent fields, with no link
 * between any of them. Every setter writes its argument directly, apart from setShortB, which
 * accepts a single value. Nothing here packs or sums values: packed, sum, total and counter hold
 * whatever callers set.
 */
package app.codec.model;

import psd.error.ArgumentOutOfRangeException;

public final class Flags extends RecordBase {
    /**
     * Bytes are signed, so a tag set from (byte) 200 reads back as -56; callers that need 0 to 255
     * must mask the result with 0xFF.
     */
    private byte tagS;
    private byte tagT;
    private byte tagQ;
    private byte tagR;
    private byte tagP;
    private byte tagO;
    private byte tagN;
    private byte tagM;
    private byte tagL;
    private byte tagK;
    private byte tagJ;
    private byte tagI;
    private byte tagH;
    private byte tagG;
    private byte tagF;
    private byte tagE;
    private byte tagD;
    private byte tagC;
    private byte tagB;
    private byte tagA;
    /**
     * shortB starts at 0 and setShortB admits only 1, so it is either 0 (never set) or 1.
     */
    private short shortB;
    private short shortA;
    /**
     * These four ints start at 0 and have no range checks; negative or overflowed values from
     * callers are stored unchanged.
     */
    private int counter;
    private int sum;
    private int total;
    private int packed;


    public final byte getTagI() {
        return this.tagI;
    }

    public final byte getTagN() {
        return this.tagN;
    }

    /**
     * Stores the value as is; it is not unpacked into the tag fields.
     */
    public final void setPacked(int value) {
        this.packed = value;
    }

    public final void setTagA(byte value) {
        this.tagA = value;
    }

    public final byte getTagK() {
        return this.tagK;
    }

    /**
     * Plain store; nothing in this class increments counter, so it changes only through this
     * setter.
     */
    public final void setCounter(int value) {
        this.counter = value;
    }

    public final byte getTagP() {
        return this.tagP;
    }

    public final short getShortB() {
        return this.shortB;
    }

    public final void setTagR(byte value) {
        this.tagR = value;
    }

    public final void setTagD(byte value) {
        this.tagD = value;
    }

    public final short getShortA() {
        return this.shortA;
    }

    public final byte getTagC() {
        return this.tagC;
    }

    public final void setTagG(byte value) {
        this.tagG = value;
    }

    public final int getSum() {
        return this.sum;
    }

    public final void setTagJ(byte value) {
        this.tagJ = value;
    }

    public final void setTagH(byte value) {
        this.tagH = value;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setTagF(byte value) {
        this.tagF = value;
    }

    public final byte getTagT() {
        return this.tagT;
    }

    public final void setTagL(byte value) {
        this.tagL = value;
    }

    public final byte getTagG() {
        return this.tagG;
    }

    public final void setTagQ(byte value) {
        this.tagQ = value;
    }

    public final byte getTagD() {
        return this.tagD;
    }

    public final void setTagO(byte value) {
        this.tagO = value;
    }

    public final byte getTagB() {
        return this.tagB;
    }

    public final byte getTagR() {
        return this.tagR;
    }

    /**
     * Not recomputed from any other field; callers that need sum and total to agree must keep them
     * consistent themselves.
     */
    public final void setSum(int value) {
        this.sum = value;
    }

    public final void setTagS(byte value) {
        this.tagS = value;
    }

    public final void setTagN(byte value) {
        this.tagN = value;
    }

    public final byte getTagE() {
        return this.tagE;
    }

    public final void setTagM(byte value) {
        this.tagM = value;
    }

    public final byte getTagF() {
        return this.tagF;
    }

    public final void setTagI(byte value) {
        this.tagI = value;
    }

    public final void setTagP(byte value) {
        this.tagP = value;
    }

    public final void setTagB(byte value) {
        this.tagB = value;
    }

    public final byte getTagH() {
        return this.tagH;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final byte getTagA() {
        return this.tagA;
    }

    public final void setTagC(byte value) {
        this.tagC = value;
    }

    public final byte getTagJ() {
        return this.tagJ;
    }

    public final byte getTagL() {
        return this.tagL;
    }

    public final int getPacked() {
        return this.packed;
    }

    public final void setTagE(byte value) {
        this.tagE = value;
    }

    public final void setTotal(int value) {
        this.total = value;
    }

    public final void setTagK(byte value) {
        this.tagK = value;
    }

    public final byte getTagO() {
        return this.tagO;
    }

    public final byte getTagM() {
        return this.tagM;
    }

    public final byte getTagS() {
        return this.tagS;
    }

    /**
     * Any value other than 1 throws ArgumentOutOfRangeException before the assignment, so a failed
     * call leaves the previous shortB.
     */
    public final void setShortB(short value) {
        if (value != 1) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.shortB = value;
    }

    /**
     * Unlike shortB, shortA takes any short value.
     */
    public final void setShortA(short value) {
        this.shortA = value;
    }

    public final byte getTagQ() {
        return this.tagQ;
    }

    /**
     * The byte setters do no narrowing; the caller must already hold the value as a byte.
     */
    public final void setTagT(byte value) {
        this.tagT = value;
    }
}
