/*
 * Holds an int and a short as a value pair that can be read from a BinaryReader, copied and
 * compared. copy, copyObject and clone all create a blank record and fill it through copyFieldsTo.
 * copyTo writes into an existing instance. Any added field must therefore be handled in
 * copyFieldsTo and equals together.
 */
package app.net.block;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import css.values.Copyable;
import app.array2.ObjectUtil;

public class IntShortRecord extends Copyable<IntShortRecord> {
	public int intValue;
	public short shortValue;
	public IntShortRecord() {
	}
	public IntShortRecord(int intValue, short shortValue) {
		this.intValue = intValue;
		this.shortValue = shortValue;
	}
	public IntShortRecord(BinaryReader reader) {
		// The int field comes from readUnsignedShort and the short field from readShort, in that
		// order, so the read consumes the two values in this layout.
		this.intValue = reader.readUnsignedShort();
		this.shortValue = reader.readShort();
	}
	public IntShortRecord copy() {
		IntShortRecord result = new IntShortRecord();
		this.copyFieldsTo(result);
		return result;
	}
	/** The same copy under the names the cmap readers take a metric by, as a value of its own. */
	public IntShortRecord getRecord() {
		return this.copy();
	}
	public IntShortRecord toRecord() {
		return this.copy();
	}
	@Override public Object copyObject() {
		return this.copy();
	}
	@Override public Object clone() {
		return this.copy();
	}
	@Override public boolean equals(Object obj) {
		if(ObjectUtil.isSame(null,obj)) return false;
		if(ObjectUtil.isSame(this,obj)) return true;
		if(!(obj instanceof IntShortRecord)) return false;
		IntShortRecord other = (IntShortRecord)obj;
		return other.intValue == this.intValue && other.shortValue == this.shortValue;
	}
	@Override 
	public void copyTo(Object target) {
		// Throws ClassCastException when target is not an IntShortRecord.
		this.copyFieldsTo((IntShortRecord)target);
	}
	public void copyFieldsTo(IntShortRecord target) {
		target.intValue = this.intValue;
		target.shortValue = this.shortValue;
	}
}
