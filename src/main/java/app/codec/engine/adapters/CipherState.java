/*
 * Holds sixteen int fields of cipher progress. Twelve are package-visible, so classes in this
 * package read and set them directly; four are private. Equality, hashing and copying all cover
 * the full set of sixteen fields. Two states are therefore equal only when every field matches,
 * and a copy carries every field across.
 */
package app.codec.engine.adapters;

import app.array2.ObjectUtil;
import css.values.Copyable;

public class CipherState extends Copyable<CipherState> {
	int length, 
		stateA, 
		blockIndex, 
		stateD, 
		stateM, 
		keyLen, 
		stateK, 
		stateB, 
		stateI, 
		stateF, 
		stateG, 
		stateH;
	private int stateC, stateL, stateJ, stateE;

	public CipherState() {
		super();
	}

	public CipherState copy() {
		// Makes a new instance and fills it through copyTo. Because every field is a primitive
		// int, the copy shares no state with this object.
		CipherState result = new CipherState();
		this.copyTo(result);
		return result;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	@Override
	public boolean equals(Object other) {
		// Returns false when ObjectUtil.isSame pairs other with null, and true when it pairs other
		// with this. Objects of any other class are rejected before the fields are compared.
		if (ObjectUtil.isSame((Object) null, other)) {
			return false;
		} else if (ObjectUtil.isSame((Object) this, other)) {
			return true;
		} else if (!(other instanceof CipherState)) {
			return false;
		} else {
			CipherState state = (CipherState) other;
			return state.length == length
					&& state.stateA == stateA
					&& state.blockIndex == blockIndex
					&& state.stateD == stateD
					&& state.stateC == stateC
					&& state.stateL == stateL
					&& state.stateJ == stateJ
					&& state.stateE == stateE
					&& state.stateI == stateI
					&& state.stateM == stateM
					&& state.keyLen == keyLen
					&& state.stateH == stateH
					&& state.stateK == stateK
					&& state.stateB == stateB
					&& state.stateF == stateF
					&& state.stateG == stateG;
		}
	}

	@Override
	public int hashCode() {
		// XORs all sixteen fields, starting from length. For example, length 3, stateA 5 and all
		// others 0 give 3 ^ 5 = 6. Equal states always hash alike because the same fields feed
		// equals.
		int hash = length;
		hash ^= stateA;
		hash ^= blockIndex;
		hash ^= stateD;
		hash ^= stateC;
		hash ^= stateL;
		hash ^= stateJ;
		hash ^= stateE;
		hash ^= stateI;
		hash ^= stateM;
		hash ^= keyLen;
		hash ^= stateH;
		hash ^= stateK;
		hash ^= stateB;
		hash ^= stateF;
		hash ^= stateG;
		return hash;
	}

	@Override
	public void assign(Object source) {
		this.copyTo((CipherState) source);
	}

	public void copyTo(CipherState target) {
		target.length = length;
		target.stateA = stateA;
		target.blockIndex = blockIndex;
		target.stateD = stateD;
		target.stateC = stateC;
		target.stateL = stateL;
		target.stateJ = stateJ;
		target.stateE = stateE;
		target.stateI = stateI;
		target.stateM = stateM;
		target.keyLen = keyLen;
		target.stateH = stateH;
		target.stateK = stateK;
		target.stateB = stateB;
		target.stateF = stateF;
		target.stateG = stateG;
	}
}
