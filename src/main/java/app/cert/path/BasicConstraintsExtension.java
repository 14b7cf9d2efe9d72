/*
 * Holds an X.509 Basic Constraints extension. The second constructor copies the raw bytes from a
 * CertificateExtension, decodes them once and keeps the status code. Each getter then throws
 * ParseException unless that stored status is 0 or 4, so a bad encoding surfaces on first read
 * rather than at construction.
 */
package app.cert.path;

import app.crypto.digest2.Asn1Helper;
import app.crypto.digest2.TlvElement;
import app.collect.Types;
import app.arrays.NullRefException;
import app.crypto.digest.CertificateExtension;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.Oid;
import app.crypto.digest.CryptoException;

public final class BasicConstraintsExtension extends CriticalExtension {
	private boolean pathLenConstraintPresent;
	private boolean ca;
	/**
	 * Result of decode; the getters accept only 0 or 4.
	 */
	private int parseStatus;
	private int pathLenConstraint;

	/**
	 * Leaves parseStatus at 0, so the getters return false and 0 without any decoding.
	 */
	public BasicConstraintsExtension() {
		super();
		oid = new Oid("2.5.29.19", "Basic Constraints");
	}

	public BasicConstraintsExtension(CertificateExtension ext, boolean critical) {
		super();
		if (ext == null) {
			throw new NullRefException();
		}
		oid = new Oid("2.5.29.19", "Basic Constraints");
		rawData = ext.getRawData();
		super.setCritical(critical);
		// Must run after rawData is set, since decode reads the copied bytes.
		parseStatus = decode(getRawData());
	}

	public final boolean isCA() {
		int i = parseStatus;
		if (i != 0 && i != 4) {
			throw new CryptoException("Badly encoded extension.");
		}
		return ca;
	}

	public final int getPathLenConstraint() {
		int i = parseStatus;
		if (i != 0 && i != 4) {
			throw new CryptoException("Badly encoded extension.");
		}
		return pathLenConstraint;
	}

	// Returns 0 on success, 1 on missing or malformed data, 2 if the outer tag is not a SEQUENCE,
	// 3 if the sequence is too short.
	public final int decode(byte[] inputData) {
		if (inputData == null || inputData.length == 0) {
			return 1;
		}
		if (Types.unsignedValue(Byte.valueOf(inputData[0]), 6) != 48) {
			return 2;
		}
		// The only input shorter than three bytes that is accepted is the empty sequence {48, 0};
		// for example {48, 5} returns 3.
		if (inputData.length < 3) {
			if (inputData.length != 2 || Types.unsignedValue(Byte.valueOf(inputData[1]), 6) != 0) {
				return 3;
			}
		}
		try {
			TlvElement tag = new TlvElement(inputData);
			TlvElement child = tag.getChildAt(0);
			TlvElement next;
			// The optional BOOLEAN (tag 1) comes first, and ca is true only when its first value
			// byte is 255. When it is present, the INTEGER is looked for in the second child
			// instead.
			if (child != null && Types.unsignedValue(Byte.valueOf(child.getTag()), 6) == 1) {
				next = child;
				ca = Types.unsignedValue(Byte.valueOf(next.getValue()[0]), 6) == 255;
				child = tag.getChildAt(1);
			}
			// An INTEGER child (tag 2) supplies the path length; without one, pathLenConstraint
			// stays 0.
			if (child != null && Types.unsignedValue(Byte.valueOf(child.getTag()), 6) == 2) {
				pathLenConstraintPresent = true;
				pathLenConstraint = Asn1Helper.toInt(child);
			}
			return 0;
		} catch (RuntimeException e) {
			return 1;
		}
	}

	public final boolean hasPathLenConstraint() {
		int i = parseStatus;
		if (i != 0 && i != 4) {
			throw new CryptoException("Badly encoded extension.");
		}
		return pathLenConstraintPresent;
	}
}
