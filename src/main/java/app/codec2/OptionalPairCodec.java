/*
 * Reads and writes a link holder whose layout is driven by flag bits. Bit 2 adds an owner record,
 * and bits 4, 8 and 16 pick the link slots and their codec. write takes the same branches as read,
 * so it needs the flags the data was read with.
 */
package app.codec2;

import app.anim.DualFloatVector;
import app.anim.FloatVector;
import app.anim.IntVector;
import app.anim.LinkHolder;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class OptionalPairCodec {
	
	public static LinkHolder read(int flags, BinaryReader br) {
		LinkHolder info = new LinkHolder();
		if ((flags & 2) > 0) {
			info.setOwner(SixFieldCodec.read(br));
		}
		// Bits 4, 8 and 16 select which of the two link slots are present and how each is encoded.
		FloatVector[] temp = new FloatVector[2];
		// Bit 4 without 8 gives slot 0 only, while bit 4 with 8, or neither bit, reads nothing.
		// For example, flags 24 read slots 0 and 1 with ArrayPairCodec, and flags 8 read only slot
		// 1.
		if ((flags & 4) != 0) {
			if ((flags & 8) == 0) {
				if ((flags & 16) == 0) {
					temp[0] = PairedArrayCodec.readPairedArrays(br);
				} else {
					temp[0] = ArrayPairCodec.read(br);
				}
			}
		} else {
			if ((flags & 8) != 0) {
				if ((flags & 16) == 0) {
					temp[1] = ArrayPairCodec.read(br);
				} else {
					temp[0] = ArrayPairCodec.read(br);
					temp[1] = ArrayPairCodec.read(br);
				}
			}
		}
		// When nothing was read the links become null; otherwise an unread slot stays null inside
		// the two-element array.
		info.setLinks(temp[0] == null && temp[1] == null ? null : temp);
		return info;
	}
	
	public static void write(LinkHolder info, int flags, BinaryWriter bw) {
		if ((flags & 2) > 0) {
			SixFieldCodec.write(info.getOwner(), bw);
		}
		FloatVector[] links = info.getLinks();
		if ((flags & 4) != 0) {
			if ((flags & 8) == 0) {
				if ((flags & 16) == 0) {
					PairedArrayCodec.writePairedArrays(TypeUtil.cast(links[0], IntVector.class), bw);
				} else {
					ArrayPairCodec.write(TypeUtil.cast(links[0], DualFloatVector.class), bw);
				}
			}
		} else {
			if ((flags & 8) != 0) {
				if ((flags & 16) == 0) {
					ArrayPairCodec.write(TypeUtil.cast(links[1], DualFloatVector.class), bw);
				} else {
					ArrayPairCodec.write(TypeUtil.cast(links[0], DualFloatVector.class), bw);
					ArrayPairCodec.write(TypeUtil.cast(links[1], DualFloatVector.class), bw);
				}
			}
		}
	}
	
}
