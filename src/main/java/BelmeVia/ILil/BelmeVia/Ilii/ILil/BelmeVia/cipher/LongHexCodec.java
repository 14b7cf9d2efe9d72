/*
 * A value holder for a key size and a set of byte arrays. It supports copying and value equality.
 * copy, clone, duplicate and copyToObject all end in copyTo, which assigns array references, so
 * every copy shares its arrays with the source. equals compares keySize and each array through
 * ObjectUtil.equalsSafe, and hashCode combines keySize and each array's Arrays.hashCode in the
 * same field order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import css.values.ComponentLookup;
import app.array2.FontFieldTag;
import app.array2.ObjectUtil;
import image.png.util.Registered;
import java.util.Arrays;
import css.values.Copyable;

@Registered
public class LongHexCodec extends Copyable<LongHexCodec> {
    public int keySize;

    public byte[] keyData;

    public byte[] iv;

    public byte[] salt;

    public byte[] mac;

    public byte[] nonce;


    @FontFieldTag
    public byte[] tag;

    public byte[] extra;

    // when false, equals rejects a null argument with an AssertionError
    static private boolean locked = true;


    public LongHexCodec() {
    }

    /**
     * The result is a new object, but changing the contents of any of its arrays also changes this
     * object's arrays, because they are the same arrays.
     */
    public LongHexCodec copy() {
        LongHexCodec copy = new LongHexCodec();
        this.copyTo(copy);
        return copy;
    }

    @Override
    public Object duplicate() {
        return this.copy();
    }

    @Override
    public Object clone() {
        return this.copy();
    }


    @Override
    public boolean equals(Object obj) {
        if (!locked && obj == null) {
            throw new AssertionError();
        }
        if (ObjectUtil.isSame(null, obj)) {
            return false;
        }
        if (ObjectUtil.isSame(this, obj)) {
            return true;
        }
        if (!(obj instanceof LongHexCodec)) {
            return false;
        }
        // Every field takes part in the comparison. A new field must be added here, in hashCode
        // and in copyTo, or copies and equal objects will drift apart.
        LongHexCodec other = (LongHexCodec) obj;
        return (other.keySize == this.keySize &&
                ObjectUtil.equalsSafe(other.keyData, this.keyData) &&
                ObjectUtil.equalsSafe(other.iv, this.iv) &&
                ObjectUtil.equalsSafe(other.salt, this.salt) &&
                ObjectUtil.equalsSafe(other.mac, this.mac) &&
                ObjectUtil.equalsSafe(other.nonce, this.nonce) &&
                ObjectUtil.equalsSafe(other.tag, this.tag) &&
                ObjectUtil.equalsSafe(other.extra, this.extra));
    }

    @Override
    public int hashCode() {
        // The standard 31-multiplier fold in a fixed field order. A null array contributes 0, so
        // two instances with the same keySize and all arrays null hash the same.
        int result = keySize;
        result = 31 * result + (keyData != null ? Arrays.hashCode(keyData) : 0);
        result = 31 * result + (iv != null ? Arrays.hashCode(iv) : 0);
        result = 31 * result + (salt != null ? Arrays.hashCode(salt) : 0);
        result = 31 * result + (mac != null ? Arrays.hashCode(mac) : 0);
        result = 31 * result + (nonce != null ? Arrays.hashCode(nonce) : 0);
        result = 31 * result + (tag != null ? Arrays.hashCode(tag) : 0);
        result = 31 * result + (extra != null ? Arrays.hashCode(extra) : 0);
        return result;

    }

    @Override
    public void copyToObject(Object obj) {
        // Throws ClassCastException when obj is not a LongHexCodec.
        this.copyTo((LongHexCodec) obj);
    }

    /**
     * copy data to new
     *
     * @param copy - destination
     */
    public void copyTo(LongHexCodec copy) {
        // Field references are assigned, not cloned. Replacing an array on the copy later does not
        // affect the source, but writing into a shared array does.
        copy.keySize = this.keySize;
        copy.keyData = this.keyData;
        copy.iv = this.iv;
        copy.salt = this.salt;
        copy.mac = this.mac;
        copy.nonce = this.nonce;
        copy.tag = this.tag;
        copy.extra = this.extra;
    }





}
