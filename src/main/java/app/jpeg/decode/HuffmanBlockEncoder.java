/*
 * Codes one coefficient per component with DC Huffman tables, with no prediction from earlier
 * values. Each value is sent as its bit-length category followed by that many magnitude bits.
 * Calls run in this order: allocateFrequencies; countBlock or countDc to gather counts;
 * createTables to build tables; loadTables to take matching tables from the frame state's DC set;
 * then encodeBlock or encodeDc, and flush. Both counting and writing take the table from the
 * component's DC id.
 */
package app.jpeg.decode;

import app.array2.Disposable;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.jpeg.segment.BitWriter;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.JpegFrameState;
import app.jpeg.segment.ScanHeader;
import app.arrays.Operators;
import psd.error.ArgumentNullException;

/**
 * Huffman encoder for single coefficients using the DC tables.
 */
public class HuffmanBlockEncoder
{
	/**
	 * Category counts per DC table id 0 to 3. Existing counts are never cleared here, so they add
	 * up across calls.
	 */
	private final long frequencies[][] = new long[4][];
	/**
	 * Filled only by loadTables, indexed by DC table id.
	 */
	private final HuffmanTable tables[] = new HuffmanTable[4];
	private JpegFrameState state;
	private BitWriter writer;

	/**
	 * Initializes a new entropy encoder instance.
	 * 
	 * @param encoderState
	 *            The current state for encoding the JPEG stream.
	 * @param rawDataWriter
	 *            The JPEG stream writer.
	 */
	public HuffmanBlockEncoder( JpegFrameState encoderState,
		BitWriter rawDataWriter )
	{
		if( encoderState == null )
			throw new ArgumentNullException( "encoderState" );
		if( rawDataWriter == null )
			throw new ArgumentNullException( "rawDataWriter" );

		state = encoderState;
		writer = rawDataWriter;
	}

	/**
	 * The category nbits is the bit length of the magnitude. A negative value sends the low nbits
	 * of coefficient - 1, so -2 gives nbits 2 and bits 01. Zero sends only the category code.
	 */
	private void emitCoefficient( short coefficient, HuffmanTable table )
	{
		int temp, nbits, bits;
		temp = coefficient;
		if( temp < 0 )
		{
			bits = temp - 1;
			temp = -temp;
		}
		else
			bits = temp;
		nbits = 0;
		for( ; temp != 0; nbits++ )
			temp >>= 1;
		writer.writeBits( table.getCodes()[nbits], table.getCodeLengths()[nbits] );
		if( nbits != 0 )
			writer.writeBits( bits, nbits );
	}

	/**
	 * Uses the same category rule as emitCoefficient. nbits is at most 16 for any short, reached
	 * at -32768.
	 */
	private static void countCoefficient( short coefficient, long frequencyTable[] )
	{
		int temp, nbits;
		temp = coefficient;
		if( temp < 0 )
			temp = -temp;
		nbits = 0;
		for( ; temp != 0; nbits++ )
			temp >>= 1;
		frequencyTable[nbits] += 1L;
	}

	/**
	 * Allocates the frequency tables.
	 */
	public void allocateFrequencies()
	{
		ScanHeader scan = state.getCurrentComponent();

		for( int i = 0; i < scan.componentIndices.length; i++ )
		{
			int index = scan.componentIndices[i];
			FrameComponent component = state.getHeaderInfo().getComponents()[index];
			byte tableId = component.getDcTableId();

			if( frequencies[tableId & 255] == null )
				frequencies[tableId & 255] = new long[257];
		}
	}

	/**
	 * Add statistics for the specified DC coefficient.
	 * 
	 * @param coefficient
	 *            The coefficient.
	 */
	public void countDc( short coefficient )
	{
		// Always uses component 0's DC table, whatever the scan holds.
		int index = 0;
		FrameComponent component = state.getHeaderInfo().getComponents()[index];
		byte tableId = component.getDcTableId();
		HuffmanBlockEncoder.countCoefficient( coefficient, frequencies[tableId & 255] );
	}

	/**
	 * Add statistics for the specified coefficients.
	 * 
	 * @param data The coefficients, one per component.
	 */
	public void countBlock( short[] data )
	{
		final ScanHeader scanStart = state.getCurrentComponent();
		// Counts state.getWidth() values, sending data[i] to the table of the scan's i-th
		// component.
		for( int i = 0; i < state.getWidth(); i++ )
		{
			int index = scanStart.getComponentIndices()[i];
			FrameComponent component = state.getHeaderInfo().getComponents()[index];
			byte tableId = component.getDcTableId();
			HuffmanBlockEncoder.countCoefficient( data[i], frequencies[tableId & 255] );
		}
	}

	/**
	 * Creates huffman tables from the frequency count instances which have been
	 * added.
	 * 
	 * @return The huffman tables.
	 */
	public HuffmanTable[] createTables()
	{
		final ResizableList<HuffmanTable> tables = new ResizableList<HuffmanTable>();
		final boolean processed[] = new boolean[4];
		ScanHeader scan = state.getCurrentComponent();

		for( int i = 0; i < scan.componentIndices.length; i++ )
		{
			int index = scan.componentIndices[i];
			FrameComponent component = state.getHeaderInfo().getComponents()[index];
			byte tableId = component.getDcTableId();

			if( !processed[tableId & 255] )
			{
				HuffmanTable table;

				// Each distinct DC id in the scan yields one class-0 table built from its counts.
				table = EntropyEncoder.buildHuffmanTable( frequencies[tableId & 255] );
				table.setTableClass( (byte) 0 );

				table.setId( tableId );
				tables.add( table );
				processed[tableId & 255] = true;
			}
		}

		return tables.toArray( new HuffmanTable[0] );
	}

	/**
	 * Loads tables generated by a {@link #createTables()} call.
	 */
	public void loadTables()
	{
		for( int i = 0; i < state.getWidth(); i++ )
		{
			int index = state.getCurrentComponent().getComponentIndices()[i];
			FrameComponent component = state.getHeaderInfo().getComponents()[index];

			ObjectIterator<HuffmanTable> enumerator = state.getDcTables().getValues().iterator_2();
			try
			{
				while( enumerator.hasNext() )
				{
					HuffmanTable table = enumerator.next();
					// Takes the first table in the state's DC set whose id matches. Without a
					// match the slot keeps its earlier value.
					if( table != null && (table.getTableId() & 255) == (component.getDcTableId() & 255) )
					{
						tables[component.getDcTableId() & 255] = table;
						break;
					}
				}
			}
			finally
			{
				// The enumerator is disposed only when it implements Disposable.
				if( Operators.is( enumerator, Disposable.class ) )
					enumerator.dispose();
			}
		}
	}

	/**
	 * Writes the specified DC coefficient to the stream.
	 * 
	 * @param coefficient The DC coefficient. 
	 */
	public void encodeDc( short coefficient )
	{
		// Uses component 0's table, the same one countDc counts into.
		int idx = 0;
		FrameComponent component = state.getHeaderInfo().getComponents()[idx];
		idx = component.getDcTableId() & 255;
		emitCoefficient( coefficient, tables[idx] );
	}

	/**
	 * Writes the specified coefficients to the stream.
	 * 
	 * @param data The data.
	 * @param length The number of coefficients.
	 */
	public final void encodeBlock( short[] data, int length )
	{
		final ScanHeader scanStart = state.getCurrentComponent();
		final int[] componentIndices = scanStart.getComponentIndices();
		final FrameComponent[] components = state.getHeaderInfo().getComponents();
		int idx;

		// length may differ from the getWidth() count used by countBlock. It must not exceed the
		// number of entries in componentIndices.
		for( int i = 0; i < length; i++ )
		{
			idx = componentIndices[i];
			FrameComponent component = components[idx];
			idx = component.getDcTableId() & 255;
			emitCoefficient( data[i], tables[idx] );
		}
	}

	/**
	 * Flush RAW-output stream.
	 */
	public void flush()
	{
		writer.flushBits();
	}
}
