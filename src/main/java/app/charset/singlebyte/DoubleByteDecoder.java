/*
 * Decodes bytes into chars for a code page where some bytes start a two-byte code, looking every
 * code up in the CodePage's byteToCharTable. A byte whose entry in the lead table is true is held
 * back and joined with the next byte as high and low halves of a 16-bit index, and this lead state
 * survives between calls, so a pair split across two buffers still decodes. getCharCount tracks a
 * pending lead in awaitingTrail while getChars uses hasLeadByte and leadByte, so the two keep
 * separate state, but a flush in either clears both flags. On flush a dangling lead byte becomes
 * one char, looked up as a single-byte code.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

final class DoubleByteDecoder extends Decoder {
	private CodePage table;
	/**
	 * Indexed by the unsigned byte value 0..255; true marks a byte that needs a trail byte.
	 */
	private boolean[] leadFlags;
	private boolean awaitingTrail = false;
	private boolean hasLeadByte = false;
	/**
	 * Meaningful only while hasLeadByte is true.
	 */
	private byte leadByte;
	
	public DoubleByteDecoder(CodePage table, boolean[] leadBits) {
		this.table = table;
		leadFlags = leadBits;
	}
	
	/**
	 * Masks each byte to 0..255 before shifting so sign extension cannot set high bits; e.g. left
	 * 0x81 (stored as -127) and right 0x40 give 0x8140, and left 0 gives a plain single-byte
	 * index.
	 */
	private static int combineBytes(byte left, byte right) {
		return (((int)left & 0xFF) << 8) | (int)right & 0xFF;
	}
	
	@Override
	public final int getChars(byte[] inBytes, int iStart, int inBytesCount, char[] outChars,
            int oStart) {
		return getChars(inBytes, iStart, inBytesCount, outChars, oStart, false);
	}
	
	@Override
	public final int getCharCount(byte[] inBytes, int iStart, int iCount) {
		return getCharCount(inBytes, iStart, iCount, false);
	}
	
	@Override
	public final int getCharCount(byte[] inBytes, int iStart, int iCount, boolean flush) {
		if(inBytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if(iStart < 0 || iStart > inBytes.length) {
			throw new ArgumentOutOfRangeException("index");
		}
		if(iCount < 0 || iCount > inBytes.length - iStart) {
			throw new ArgumentOutOfRangeException("count");
		}
		
		int charCount = 0;
		// A lead byte counts nothing and its trail counts one, so each pair is counted once; e.g.
		// lead, trail, 0x41 gives 2. The byte after a lead is skipped without checking the lead
		// table.
		for(int i = iStart; i < iStart + iCount; i++) {
			boolean incCount = true;
			if(!awaitingTrail) {
				byte current = inBytes[i];
				// A lead byte is paired with the following byte into one char
				if(leadFlags[(int)current & 0xFF]) {
					// Mark awaiting trail byte on next iteration
					awaitingTrail = true;
					// Don't inc count here, we need to pair these
					incCount = false;
				}
			} else {
				// Don't look at trail byte on this iteration
				awaitingTrail = false;
			}
			
			if(incCount) {
				charCount++;
			}
		}
		
		// A lead left pending at the end counts as one char, matching what getChars writes on
		// flush.
		if(flush) {
			// if we're flushing, and awaiting trail byte, we can treat
			// the single awaiting lead byte as a char
			if(awaitingTrail) {
				charCount++;
			}
			// Clear awaiting states in any case
			awaitingTrail = false;
			hasLeadByte = false;
		}
		
		return charCount;
	}
	
	@Override
	public final int getChars(byte[] inBytes, int iStart, int iCount, char[] outChars, int oStart,
            boolean flush) {
		if(inBytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if(outChars == null) {
			throw new ArgumentNullException("chars");
		}
		if(iStart < 0 || iStart > inBytes.length) {
			throw new ArgumentOutOfRangeException("byteIndex");
		}
		if(iCount < 0 || iStart + iCount > inBytes.length) {
			throw new ArgumentOutOfRangeException("byteCount");
		}
		if(oStart < 0 || oStart > outChars.length) {
			throw new ArgumentOutOfRangeException("charIndex");
		}
		
		// Handle count of valid chars in result array
		int charCount = 0;
		// Loop counters
		int iCurrent = iStart;
		int oCurrent = oStart;
		
		while(iCurrent < iStart + iCount) {
			byte current;
			// Any byte after a lead is used as its trail; it is never checked against the lead
			// table.
			if(hasLeadByte) {
				// If previous char was lead, then we need to combine with current char now
				current = inBytes[iCurrent];
				int bytePair = combineBytes(leadByte, current);
				// Move Lead byte (and current) into output character
				outChars[oCurrent] = (char)table.byteToCharTable[bytePair];
				// Count the written char
				charCount++;
				// Up one char output
				oCurrent++;
				// Clear awaiting lead byte flag
				hasLeadByte = false;
			} else {
				current = inBytes[iCurrent];
				
				if(leadFlags[(int)(current) & 0xFF]) {
					// We need another byte to make this useful
					hasLeadByte = true;
					leadByte = current;
				} else {
					// If we're here, current was not lead, but we can process a single
					// byte
					int singleByteWrap = combineBytes((byte)0, current);
					// The upper 8 bits are always zero here
					outChars[oCurrent] = (char)table.byteToCharTable[singleByteWrap];
					charCount++;
					oCurrent++;
				}
			}
			iCurrent++;
		}
		
		// Process trailing lead bytes
		if(flush) {
			if(hasLeadByte) {
				// The dangling lead is looked up as index 0x00LL and counted, so the returned
				// count includes it.
				outChars[oCurrent] = (char)table.byteToCharTable[combineBytes((byte)0, leadByte)];
				charCount++;
			}
			// Clear state flags
			awaitingTrail = false;
			hasLeadByte = false;
		}
		
		return charCount;
	}
	
	@Override
	public final void reset() {
		// leadByte keeps its value but is ignored until a new lead byte sets hasLeadByte.
		awaitingTrail = false;
		hasLeadByte = false;
	}
}
