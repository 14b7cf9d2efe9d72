/*
 * Associates a LockProvider with an integer flag set and expands that set into KeyUsageFlag
 * entries. Callers set the flags first, then decodeBits counts the set bits, allocates an array of
 * that size and fills it in a fixed order, and getBits returns that array. bits stays null until
 * decodeBits has run.
 */
package app.cert.path;

import app.collect.Types;
import app.arrays.StringHelper;
import app.arrays.SystemArray;

public class MapEntry {
	private KeyUsageFlag[] bits;
	private int flags;
	private LockProvider extension;
	private String name;

	public MapEntry(LockProvider extension) {
		super();
		this.extension = extension;
		name = StringHelper.EMPTY;
	}

	// Fills the next slot of bits with the given mask when it is set in flags.
	private static void addBit(KeyUsageFlag[] bits, int[] index, int flags, int mask) {
		if ((flags & mask) != 0) {
			// index is a one-element array so the advance is visible to the caller and carries
			// into the next call.
			bits[index[0]].setBit(mask);
			bits[index[0]].setName(KeyUsageFlag.nameOf(mask));
			index[0]++;
		}
	}

	public int getFlags() {
		return flags;
	}

	public LockProvider getExtension() {
		return extension;
	}

	public KeyUsageFlag[] getBits() {
		return bits;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void decodeBits() {
		int flags = this.flags;
		// Zero flags produce an empty array rather than leaving bits null.
		if (flags == 0) {
			bits = (KeyUsageFlag[]) SystemArray.getRawArray(SystemArray.newArrayOf(Types.classOf(KeyUsageFlag.class), 0));
			return;
		}
		int n = 1;
		int count = 0;
		// All 32 positions are counted; for example, flags 33 has bits 32 and 1 set, so count is
		// 2.
		for (int i = 0; i < 32; i++) {
			if ((flags & n) == n) {
				++count;
			}
			n <<= 1;
		}
		bits = (KeyUsageFlag[]) SystemArray.getRawArray(SystemArray.newArrayOf(Types.classOf(KeyUsageFlag.class), count));
		int index[] = {0};
		// Mask 32 is filled first, then the rest ascend from 1, so flags 33 yields [32, 1]. Set
		// bits outside the listed masks are counted in the array size, but no slot is filled for
		// them.
		MapEntry.addBit(bits, index, flags, 32);
		// These self-assignments leave index unchanged between calls.
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 1);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 2);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 4);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 8);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 16);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 64);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 128);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 256);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 512);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 1024);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 2048);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 4096);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 8192);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 16384);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 32768);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 65536);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 131072);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 262144);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 524288);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 16777216);
		index[0] = index[0];
		MapEntry.addBit(bits, index, flags, 33554432);
	}
}
