/*
 * Encodes progressive-JPEG scans with Huffman tables fitted to the data, in two passes over the
 * same blocks. startStatistics or resetState reads the scan header and picks one of four modes: DC
 * first pass, AC first pass, DC refinement or AC refinement. encodeStatistics runs encodeBlocks
 * with collectingStats set, so each symbol only adds to a count in frequencies. createTables
 * builds tables from those counts and clears collectingStats, so later encodeBlocks calls write
 * real bits through emitSymbol and emitBits. The AC modes carry an end-of-band run across blocks
 * in pendingCount, bufferedValueCount and bitValues, which flushBuffer and finish write out.
 */
package app.jpeg.decode;

import app.jpeg.ZigZag;
import app.jpeg.segment.BitWriter;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.JpegFrameState;
import app.jpeg.segment.ScanHeader;
import app.collections2.ResizableList;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotSupportedException;
import psd.error.SystemException;

import java.util.Arrays;

/**
 * Optimizing huffman encoder.
 */
public class OptimizingHuffmanEncoder
	extends EntropyEncoder
{
	/**
	 * Symbol counts per table id 0 to 3, indexed by the symbol byte. Each is a 257-entry array
	 * allocated on first use and zeroed by startStatistics and resetState.
	 */
	private final long frequencies[][] = new long[4][];
	/**
	 * While true, emitBits and emitBufferedBits write nothing and emitSymbol only counts.
	 */
	private boolean collectingStats;
	/**
	 * Correction bits held in bitValues for the blocks of the pending end-of-band run; flushBuffer
	 * writes them after the run's symbol.
	 */
	private int bufferedValueCount;
	private int[] bitValues;
	/**
	 * Number of consecutive blocks whose tails are all zeros and that are not yet written as one
	 * end-of-band run symbol.
	 */
	private int pendingCount;
	/**
	 * Last shifted DC value per component index 0 to 4, so mode 0 can code differences.
	 */
	private int[] lastDc=new int[5];
	/**
	 * Table id for every AC symbol; it is set to the table of the last component in the scan.
	 */
	private byte currentTable;
	/**
	 * 0 is DC first pass, 1 is AC first pass, 2 is DC refinement and 3 is AC refinement, chosen
	 * from spectralStart and approxHigh.
	 */
	private int mode;

	/**
	 * Initializes a new entropy encoder instance.
	 * 
	 * @param encoderState
	 *            The current state for encoding the JPEG stream.
	 * @param rawDataWriter
	 *            The JPEG stream writer.
	 */
	public OptimizingHuffmanEncoder( JpegFrameState encoderState,
		BitWriter rawDataWriter )
	{
		super( encoderState, rawDataWriter );
	}

	private void emitBits( int code, int bitCount )
	{
		if( !collectingStats )
			rawDataWriter.writeBits( code, bitCount );
	}

	/**
	 * Writes the pending run as symbol length << 4, where length is floor(log2(pendingCount)),
	 * then pendingCount in length bits, then the buffered correction bits. A run of 5 gives length
	 * 2 and symbol 32. Nothing happens when no run is pending.
	 */
	private void flushBuffer()
	{
		if( pendingCount > 0 )
		{
			// Encode the count of coded bits.
			int length = 0, bits = pendingCount;
			while( (bits >>= 1) != 0 )
				length++;

			// Callers flush at Short.MAX_VALUE, which is 32767 with length 14, so this limit is
			// never passed through them.
			if( length > 14 )
				throw new SystemException( "Huff missing code" );

			emitSymbol( false, currentTable, length << 4 );

			if( length != 0 )
				emitBits( pendingCount, length );

			// Data was written. Reset the pending count.
			pendingCount = 0;

			// Write buffered bits.
			emitBufferedBits( 0, bufferedValueCount );

			bufferedValueCount = 0;
		}
	}

	/**
	 * Counting indexes tableId directly. Writing looks the table up in the state's set with AC ids
	 * moved up by 16, so a DC table and an AC table can share an id.
	 */
	private void emitSymbol( boolean dc, byte tableId, int length )
	{
		if( collectingStats )
			frequencies[tableId & 255][length] += 1L;
		else
		{
			// AC table ids are offset by 16.
			if( !dc )
				tableId = (byte) ((tableId & 255) + 16);

			emitBits( ((HuffmanTable) getEncoderState().getDcTables().get( tableId )).getCodes()[length],
				((HuffmanTable) getEncoderState().getDcTables().get( tableId )).getCodeLengths()[length] );
		}
	}

	private void emitBufferedBits( int offset, int length )
	{
		if( collectingStats )
			return;

		for( int i = 0; i < length; i++ )
			emitBits( bitValues[offset + i], 1 );
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings( "unchecked" )
	@Override
	public HuffmanTable[] createTables()
	{
		final ResizableList<HuffmanTable> tables = new ResizableList<HuffmanTable>();
		// Flushing first makes the last pending run count before any table is built.
		flushBuffer();
		final boolean processed[] = new boolean[4];
		ScanHeader scan = getEncoderState().getCurrentComponent();
		boolean dc = (scan.spectralStart & 255) == 0;

		for( int i = 0; i < scan.componentIndices.length; i++ )
		{
			int index = scan.componentIndices[i];
			FrameComponent component = getEncoderState().getHeaderInfo().getComponents()[index];
			byte tableId = dc ? component.getDcTableId() : component.getAcTableId();

			if( !processed[tableId & 255] )
			{
				HuffmanTable table;

				// DC refinement scans send raw bits, so they get no table. A DC table id shared by
				// several components yields one table.
				if( dc )
				{
					if( scan.getApproxHigh() != 0 )
						continue;

					tableId = component.getDcTableId();

					if( processed[tableId & 255] )
						continue;

					table = buildHuffmanTable( frequencies[tableId & 255] );
					table.setTableClass( (byte) 0 );
				}
				else
				{
					table = buildHuffmanTable( frequencies[tableId & 255] );
					table.setTableClass( (byte) 1 );
				}
				table.setId( tableId );
				tables.add( table );
				processed[tableId & 255] = true;
			}
		}

		// After this, encodeBlocks writes to the stream instead of counting.
		collectingStats = false;
		return tables.toArray( new HuffmanTable[0] );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void encodeBlocks( final short[][] S )
	{
		int lastSymbolPos;
	
		switch( mode )
		{
			// DC first pass: for each of the getWidth() blocks, S[i][0] is shifted by approxLow
			// and coded as the difference from that component's previous value.
			case 0:
			{
				ScanHeader scan = getEncoderState().getCurrentComponent();
				int count = getEncoderState().getWidth();
				int precision = getEncoderState().getOutput().getPrecision() & 255;
				
				for( int i = 0; i < count; i++ )
				{
					int diff, bits, temp;

					{
						int nbits;
						diff = S[i][0] >> scan.getApproxLow();
						int componentIndex = getEncoderState().getCurrentComponent().getComponentIndices()[i];
						int tempPrev = lastDc[componentIndex];
						lastDc[componentIndex] = diff;

						// A negative difference keeps temp - 1, so the low nbits hold the
						// one's-complement form. For -3, nbits is 2 and the low bits of -4 are 00;
						// for +3 they are 11.
						temp = diff - tempPrev;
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

						if( precision == 8 )
						{
							if( nbits > EntropyEncoder.maxDcBits8 )
								throw new SystemException( "Bad DCT coef" );
						}
						else if( precision == 12 )
						{
							if( nbits > EntropyEncoder.maxDcBits12 )
								throw new SystemException( "Bad DCT coef" );
						}
						else
							throw new NotSupportedException( "Jpeg DCT supports only 8 or 12 bits per sample." );

						int tableId = getEncoderState().getCurrentComponent().getComponentIndices()[i];

						emitSymbol( true, getEncoderState().getHeaderInfo().getComponents()[tableId].getDcTableId(), nbits );

						if( nbits != 0 )
							emitBits( bits, nbits );
					}
				}
			}
			break;
			// AC first pass on block S[0]: coefficients from spectralStart to spectralEnd in
			// zigzag order are shifted by approxLow. Each nonzero one is sent as a run/size symbol
			// plus its magnitude bits.
			case 1:
			{
				final int bitPad = getEncoderState().getOutput().getPrecision() & 255;
				int nbits, bits, temp;
				int end0pos = getEncoderState().getCurrentComponent().spectralEnd & 255;
				int r = 0;

				for( int k = getEncoderState().getCurrentComponent().spectralStart & 255; k <= end0pos; k++ )
				{
					int zigValue = S[0][ZigZag.ZIGZAG[k]];

					if( zigValue != 0 )
					{
						nbits = 1;

						if( zigValue < 0 )
						{
							// The magnitude is shifted first and then inverted. With approxLow 0,
							// -5 gives temp 5, and the low 3 bits of ~5 are 010.
							temp = -zigValue >> getEncoderState().getCurrentComponent().getApproxLow();
							bits = ~temp;
						}
						else
						{
							temp = zigValue >> getEncoderState().getCurrentComponent().getApproxLow();
							bits = temp;
						}

						if( temp != 0 )
						{
							if( pendingCount > 0 )
								flushBuffer();

							// Each full 16 zeros becomes symbol 240. A run of 20 emits one 240 and
							// leaves r at 4.
							for( ; r > 15; r -= 16 )
								emitSymbol( false, currentTable, 240 );

							while( (temp >>= 1) != 0 )
								nbits++;

							if( bitPad == 8 )
							{
								if( nbits > EntropyEncoder.maxAcBits8 )
									throw new SystemException( "Bad DCT coef" );
							}
							else if( bitPad == 12 )
							{
								if( nbits > EntropyEncoder.maxAcBits12 )
									throw new SystemException( "Bad DCT coef" );
							}
							else
								throw new NotSupportedException( "Jpeg DCT supports only 8 or 12 bits per sample." );

							emitSymbol( false, currentTable, (r << 4) + nbits );

							emitBits( bits, nbits );

							r = 0;
							continue;
						}
					}

					// Coefficients that are zero after the shift extend the zero run.
					r++;
				}

				// A block ending in zeros lengthens the end-of-band run instead of writing a
				// symbol. The run is written at Short.MAX_VALUE, at the next nonzero coefficient,
				// or in createTables or finish.
				if( r > 0 && ++pendingCount == Short.MAX_VALUE )
					flushBuffer();
			}
			break;
			// DC refinement: each block's coefficient, shifted by approxLow, is written as a
			// single bit.
			case 2:
			{
				int count = getEncoderState().getWidth();

				for( int i = 0; i < count; i++ )
				{
					int value = S[i][0] >> getEncoderState().getCurrentComponent().getApproxLow();
					emitBits( value, 1 );
				}
			}
			break;
			// AC refinement: the first loop stores shifted magnitudes in tu and records in
			// lastSymbolPos the last position whose magnitude is exactly 1.
			case 3:
			{
				int temp, r, k;
				int[] tu = new int[64];
				ScanHeader scanStart = getEncoderState().getCurrentComponent();
				k = scanStart.spectralStart & 255; // does not have to be 0 with progressive
				lastSymbolPos = 0;
				for( ; k <= (scanStart.spectralEnd & 255); k++ )
				{
					temp = S[0][ZigZag.ZIGZAG[k]];
					if( temp < 0 )
						temp = -temp;
					tu[k] = temp = temp >> scanStart.getApproxLow();
					if( temp == 1 )
						lastSymbolPos = k;
				}
				// New correction bits are appended after those already buffered for the pending
				// run.
				int nout = bufferedValueCount;
				int correctionBitCount = 0;
				r = 0;
				for( k = scanStart.spectralStart & 255; k <= (scanStart.spectralEnd & 255); k++ )
				{
					temp = tu[k];
					if( temp == 0 )
					{
						r++;
					}
					else
					{
						// Emit zero-run codes before the next coefficient
						while( r > 15 && k <= lastSymbolPos )
						{
							flushBuffer();
							emitSymbol( false, currentTable, 240 );
							r -= 16;
							emitBufferedBits( nout, correctionBitCount );
							nout = 0;
							correctionBitCount = 0;
						}
						// A magnitude above 1 is not coded as a symbol; only its lowest bit is
						// buffered.
						if( temp > 1 )
						{
							bitValues[nout + correctionBitCount] = temp & 1;
							correctionBitCount++;
						}
						else
						{
							// Normal case
							flushBuffer();

							// The sign bit is 1 for positive and 0 for negative. The correction
							// bits gathered since the last symbol follow it.
							emitSymbol( false, currentTable, (r << 4) | 1 );
							emitBits( S[0][ZigZag.ZIGZAG[k]] < 0 ? 0 : 1, 1 );

							// Emit buffered bits
							emitBufferedBits( nout, correctionBitCount );
							nout = 0;
							r = 0;
							correctionBitCount = 0;
						}
					}
				}
				if( r > 0 || correctionBitCount > 0 )
				{
					pendingCount++;
					bufferedValueCount += correctionBitCount;
					// Flushing above 937 keeps the 1000-entry bitValues able to take the at most
					// 63 bits one more AC block can add.
					if( pendingCount == Short.MAX_VALUE || bufferedValueCount > 937 )
						flushBuffer();
				}
			}
			break;
			default:
				throw new ArgumentOutOfRangeException();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void flushBlocks()
	{
		// The pending run is written or counted, and the writer is flushed only when writing.
		flushBuffer();

		if( !collectingStats )
			rawDataWriter.flushBits();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startStatistics()
	{
		// Zeroes the counts of every table this scan uses and selects the mode. bitValues is
		// allocated only for AC refinement.
		collectingStats = true;
		final int spectralStart = getEncoderState().getCurrentComponent().spectralStart & 255;
		boolean dc = spectralStart == 0;
		ScanHeader scan = getEncoderState().getCurrentComponent();

		for( int i = 0; i < scan.componentIndices.length; i++ )
		{
			int index = scan.componentIndices[i];
			FrameComponent component = getEncoderState().getHeaderInfo().getComponents()[index];
			byte tableId;

			if( dc )
				tableId = component.getDcTableId();
			else
				tableId = component.getAcTableId();

			currentTable = tableId;

			if( frequencies[tableId & 255] == null )
				frequencies[tableId & 255] = new long[257];

			Arrays.fill( frequencies[tableId & 255], 0L );
		}

		if( scan.getApproxHigh() == 0 )
			mode = dc ? 0 : 1;
		else
		{
			mode = dc ? 2 : 3;

			if( !dc )
				bitValues = new int[1000];
		}

		setStatisticsOnly( true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resetState()
	{
		// Resets the DC predictors and counts and reselects the mode without entering counting
		// mode. bitValues is allocated only if missing, and currentTable is set only for AC scans.
		lastDc = new int[5];
		final int spectralStart = getEncoderState().getCurrentComponent().spectralStart & 255;
		boolean dc = spectralStart == 0;
		ScanHeader scan = getEncoderState().getCurrentComponent();

		for( int i = 0; i < scan.componentIndices.length; i++ )
		{
			int index = scan.componentIndices[i];
			FrameComponent component = getEncoderState().getHeaderInfo().getComponents()[index];
			byte tableId;

			if( dc )
				tableId = component.getDcTableId();
			else
				tableId = component.getAcTableId();

			if( !dc )
			{
				currentTable = tableId;

				if( bitValues == null )
					bitValues = new int[1000];
			}

			if( frequencies[ tableId & 255 ] == null )
				frequencies[ tableId & 255 ] = new long[257];

			Arrays.fill( frequencies[ tableId & 255 ], 0L );
		}

		if( scan.getApproxHigh() == 0 )
			mode = dc ? 0 : 1;
		else
			mode = dc ? 2 : 3;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void encodeStatistics( final short[][] S )
	{
		// Counting goes through the same path as writing, so the counts match the symbols
		// encodeBlocks will produce.
		collectingStats = true;
		encodeBlocks( S );
	}
}
