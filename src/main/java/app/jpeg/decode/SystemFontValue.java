/*
 * Decodes JPEG Huffman-coded values for the components of the current scan, one value per
 * component per call. reset() must run first: it binds each scan component's Huffman table into
 * entries, keyed by table id, and starts a fresh BitState. readAll and readDefault then go through
 * readValue, which decodes a size code and then reads and sign-extends that many extra bits.
 * Whole-block decoding through decodeBlock is not offered here.
 */
package app.jpeg.decode;

import app.array2.Disposable;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.ScanHeader;
import app.arrays.TypeUtil;
import psd.error.NotSupportedException;

public class SystemFontValue extends HuffmanDecoder {
	
	private BitState lookup;
	private final HuffmanTable[] entries;

	public SystemFontValue(DecodeContext context) {
		super(context);

		lookup = new BitState();
		entries = new HuffmanTable[10];
	}

	/**
	 * Writes the decoded value into value[0] and returns false as soon as a code or its extra bits
	 * cannot be read. A size code of 0 reads no extra bits and yields 0.
	 */
	private boolean readValue(short[] value, HuffmanTable huffmanTable) {
		int[] magnitude = { 0 };

		// The bit state is handed over by reference and copied back after each call.
		BitState[] reference = { lookup };
		// decodeSymbol reports success, so flag is true on failure; the copy-back on the next lines
		// still runs before the early return.
		boolean flag = !decodeSymbol(huffmanTable, magnitude, reference);
		int num = magnitude[0];
		reference[0].copyTo(lookup);

		if (flag) {
			return false;
		}

		if (num != 0) {
			reference[0] = lookup;
			boolean ok = ensureBits(num, reference);
			reference[0].copyTo(lookup);
			if (ok == false) {
				return false;
			}

			reference[0] = lookup;
			int bits = readBits(num, reference);		
			reference[0].copyTo(lookup);
			// The raw bits are turned into a signed value using the bit count num.
			num = extendSign(bits, num);
		}
		value[0] = (short) num;
		return true;
	}

	@Override
	public int decodeBlock(short[][] data) {
		throw new NotSupportedException();
	}

	/**
	 * Fills ret[i] in scan order, one value per scan component, so ret must hold at least
	 * getComponentCount() entries. On failure it returns false, and slots already written keep
	 * their values.
	 */
	public boolean readAll(short[] ret) {
		ScanHeader header = context.getScanHeader();
		int count = header.getComponentCount();
		for (int i = 0; i < count; i++) {
			int index = header.getComponentIndexes()[i];
			var component = context.getFrame().getComponents()[index];
			HuffmanTable huffTab = entries[(component.getHuffTableId() & 255)];
			short[] ret1 = { 0 };
			if (!readValue(ret1, huffTab)) 
				return false;

			ret[i] = ret1[0];
		}
		return true;
	}

	@Override
	public void reset() {
		// For each scan component, takes the first registered table whose id matches the
		// component's table id and stores it at that id; components with no match leave their slot
		// unchanged.
		int count = context.getScanHeader().getComponentCount();
		mainLoop:
		for (int i = 0; i < count; i++) {
			int num1 = getStream().getScanHeader().getComponentIndexes()[i];
			var component = context.getFrame().getComponents()[num1];
			var tables = context.getHuffmanTables().getValues().iterator_2();
			try {
				while (tables.hasNext()) {
					var t1 = tables.next();
					if ((t1.getTableId() & 255) ==
						(component.getHuffTableId() & 255)) {
						entries[(component.getHuffTableId() & 255)] = t1;
						continue mainLoop;
					}
				}
				continue;
			} finally {
				// The enumerator is disposed on every exit, including the labelled continue that
				// ends the search early.
				if (TypeUtil.isInstance(tables, Disposable.class)) 
					tables.dispose();				
			}
		}

		// A new BitState drops any bits left over from earlier reads.
		lookup = new BitState();
	}


	/**
	 * Always uses the table of frame component 0, whatever the scan lists.
	 */
	public boolean readDefault(short[] value) {
		var frameComp = context.getFrame().getComponents()[0];
		var huffmanTab = entries[frameComp.getHuffTableId() & 255];
		var readValue = readValue(value, huffmanTab);
		return readValue;
	}


}
