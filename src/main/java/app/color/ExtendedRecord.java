/*
 * Concrete action record with eight int fields on top of the inherited size, kind and flag,
 * written out in one fixed order by write. Getters and setters touch one field each, and the E, D
 * and G accessors map to fieldAe, fieldAd and fieldAg.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class ExtendedRecord extends AbstractAction {

	private int fieldAa;

	private int fieldAb;

	private int fieldAc;

	private int fieldAd;

	private int fieldAe;

	private int fieldAf;

	private int fieldAg;

	private int fieldAh;

	/**
	 * Setter for the fieldAb
	 */
	public final void setFieldAb(int val) {
		fieldAb = val;
	}

	/**
	 * Setter for the fieldAh
	 */
	public final void setFieldAh(int val) {
		fieldAh = val;
	}

	/**
	 * Getter for the fieldAe
	 */
	public final int getFieldE() {
		return fieldAe;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void write(BinaryWriter out) {

		// Emits nine ints and two shorts in this order: size, fieldAe, fieldAf, kind, flag,
		// fieldAg, fieldAd, fieldAh, fieldAa, fieldAb, fieldAc. The order differs from declaration
		// order, so moving a line changes the written layout, and size is written as stored rather
		// than computed from the fields.
		out.writeInt(this.getSize());
		out.writeInt(fieldAe);

		out.writeInt(fieldAf);
		out.writeShort(this.getKind());

		out.writeShort(this.getFlag());

		out.writeInt(fieldAg);
		out.writeInt(fieldAd);

		out.writeInt(fieldAh);
		out.writeInt(fieldAa);

		out.writeInt(fieldAb);
		out.writeInt(fieldAc);

	}

	/**
	 * Getter for the fieldAd
	 */
	public final int getFieldD() {
		return fieldAd;
	}

	/**
	 * Getter for the fieldAh
	 */
	public final int getFieldAh() {
		return fieldAh;
	}

	/**
	 * Getter for the fieldAg
	 */
	public final int getFieldG() {
		return fieldAg;
	}

	/**
	 * Setter for the fieldAe
	 */
	public final void setFieldE(int val) {
		fieldAe = val;
	}

	/**
	 * Getter for the fieldAc
	 */
	public final int getFieldAc() {
		return fieldAc;
	}

	/**
	 * Setter for the fieldAd
	 */
	public final void setFieldAd(int val) {
		fieldAd = val;
	}

	/**
	 * Getter for the fieldAf
	 */
	public final int getFieldAf() {
		return fieldAf;
	}

	/**
	 * Getter for the fieldAb
	 */
	public final int getFieldAb() {
		return fieldAb;
	}

	/**
	 * Setter for the fieldAc
	 */
	public final void setFieldAc(int val) {
		fieldAc = val;
	}

	/**
	 * Getter for the fieldAa
	 */
	public final int getFieldAa() {
		return fieldAa;
	}

	/**
	 * Setter for the fieldAa
	 */
	public final void setFieldAa(int val) {
		fieldAa = val;
	}

	/**
	 * Setter for the fieldAg
	 */
	public final void setFieldG(int val) {
		fieldAg = val;
	}

	/**
	 * Setter for the fieldAf
	 */
	public final void setFieldAf(int val) {
		fieldAf = val;
	}

}
