/*
 * Holds the mutable settings and buffers for one cipher run behind plain accessors. These are
 * small byte and int values, a sixteen-byte key data array, a four-byte tag, an IntPair key state
 * and sixteen IntPair sub-keys. The constructor allocates every array and fills the key state and
 * each sub-key from IntPair.zero(). The key state goes in and out through IntPair.copy(). The
 * arrays are handed out directly, so callers change them in place.
 */
package app.codec.engine.adapters;

import css.values.Copyable;
import app.array2.ObjectArray;
import app.arrays.TypeUtil;

public class CipherContext extends Copyable<CipherContext> {
	private byte mode;
	private boolean finished;
	private int blockCount;
	private int rounds;
	private byte padByte;
	private int offset;
	private int blockSize;
	private byte direction;
	private byte iv;
	private IntPair keyState;
	private byte[] keyData;
	private byte[] tag;
	private IntPair[] subKeys;

	public CipherContext() {
		keyState = new IntPair();
		keyData = new byte[16];
		tag = new byte[4];
		setKeyState(IntPair.zero());
		// There are sixteen sub-key slots, built through ObjectArray for the Java type of IntPair
		// and cast back to IntPair[] so they can be indexed directly.
		subKeys = (IntPair[]) ObjectArray.getArray(ObjectArray.createVector(
				TypeUtil.toJavaType(IntPair.class), 16));
		IntPair[] subKeyArray = getSubKeys();
		IntPair zero = IntPair.zero();

		// every sub-key starts out holding the zero value
		for (int i = 0; i < subKeyArray.length; ++i) {
			zero.copyTo(subKeyArray[i]);
		}

	}

	final void setMode(byte mode) {
		this.mode = mode;
	}

	@Override
	public Object clone() {
		return this.copy();
	}

	final byte getPadByte() {
		return padByte;
	}

	final int getOffset() {
		return offset;
	}

	public byte getIv() {
		return iv;
	}

	/**
	 * Stores the result of keyState.copy() rather than the caller's object. getKeyState returns
	 * keyState.copy() in the same way, so neither side holds the field's own reference.
	 */
	final void setKeyState(IntPair keyState) {
		this.keyState = keyState.copy();
	}

	public int getBlockSize() {
		return blockSize;
	}

	final byte getMode() {
		return mode;
	}

	public int getBlockCount() {
		return blockCount;
	}

	public void setDirection(byte direction) {
		this.direction = direction;
	}

	final IntPair getKeyState() {
		return keyState.copy();
	}

	final void setPadByte(byte padByte) {
		this.padByte = padByte;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	/**
	 * Returns the tag array itself, not a copy, so writes by the caller change this context's tag.
	 * getSubKeys and getKeyData behave the same way.
	 */
	final byte[] getTag() {
		return tag;
	}

	public void setIv(byte iv) {
		this.iv = iv;
	}

	final int getRounds() {
		return rounds;
	}

	public IntPair[] getSubKeys() {
		return subKeys;
	}

	public byte[] getKeyData() {
		return keyData;
	}

	final void setOffset(int offset) {
		this.offset = offset;
	}

	final void setRounds(int rounds) {
		this.rounds = rounds;
	}

	/**
	 * Builds a fresh context and copies each field across. subKeys, keyData, tag and keyState are
	 * assigned by reference, so the result shares them with this context and the arrays allocated
	 * by the new constructor are dropped.
	 */
	public CipherContext copy() {
		CipherContext result = new CipherContext();
		result.direction = direction;
		result.subKeys = subKeys;
		result.padByte = padByte;
		result.keyData = keyData;
		result.tag = tag;
		result.rounds = rounds;
		result.keyState = keyState;
		result.offset = offset;
		result.mode = mode;
		result.iv = iv;
		result.finished = finished;
		result.blockCount = blockCount;
		result.blockSize = blockSize;

		return result;
	}

	public byte getDirection() {
		return direction;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setBlockCount(int blockCount) {
		this.blockCount = blockCount;
	}
}
