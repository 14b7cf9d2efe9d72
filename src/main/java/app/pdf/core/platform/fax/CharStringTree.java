/*
 * Decodes an image stream by passing its fax decode parameters to a DictLookup and copying a fixed
 * number of its bytes to the output. The first argument supplies Width and Height, and the
 * parameters come from the filter chain entry at ParamIndex. Both streams are rewound to offset 0
 * before anything is read or written. Exactly one packed row width times Height bytes are written.
 */
package app.pdf.core.platform.fax;

import app.codec.number.PdfDictionary;
import app.pdf.core.platform.compress.DictLookup;
import lib.pdf.core.engine.filters.ByteTransform;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import app.arrays.NotImplementedException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.collect.Types;

public final class CharStringTree implements Filter2, ByteTransform
{
	@Override
	public final byte[] transform(final byte[] Src, final Object... args)
	{
		throw new NotImplementedException();
	}
	@Override
	public final int getInnerException()
	{
		return 0x5;
	}
	@Override
	public final void apply(final AsyncStream In, final AsyncStream Out, final int ParamIndex, final Object... args)
	{
		if(args == null || args.length <= 0) throw new NullArgumentException("parameters");
		In.seek(0L, 0);
		Out.seek(0L, 0);
		// The first argument must be a PdfDictionary. A missing or empty argument list, or a first
		// item of another type, is rejected before any decoding.
		final PdfDictionary dict = Types.cast(args[0], PdfDictionary.class);
		if(dict == null) throw new OutOfRangeException("parameters");
		int w = dict.getValueOf("Width").asNumber().intValue();
		final int h = dict.getValueOf("Height").asNumber().intValue();
		final PdfDictionary dicParams = FilterChain.getDecodeParams(dict, ParamIndex);
		// Each absent entry falls back to a fixed default: K 0, Columns 0x6c0, Rows 0, EndOfBlock
		// true, and false for the other flags.
		final int k = dicParams.hasEntry("K") ? dicParams.getValueOf("K").asNumber().intValue() : 0;
		final boolean endOfLine = dicParams.hasEntry("EndOfLine") ? dicParams.getValueOf("EndOfLine").asBoolean().isTrue() : false;
		final boolean encodedByteAlign = dicParams.hasEntry("EncodedByteAlign") ? dicParams.getValueOf("EncodedByteAlign").asBoolean().isTrue() : false;
		final int columns = dicParams.hasEntry("Columns") ? dicParams.getValueOf("Columns").asNumber().intValue() : 0x6c0;
		final int rows = dicParams.hasEntry("Rows") ? dicParams.getValueOf("Rows").asNumber().intValue() : 0;
		final boolean endOfBlock = dicParams.hasEntry("EndOfBlock") ? dicParams.getValueOf("EndOfBlock").asBoolean().isTrue() : true;
		final boolean blackIs1 = dicParams.hasEntry("BlackIs1") ? dicParams.getValueOf("BlackIs1").asBoolean().isTrue() : false;
		// Rows defaults to the image height when the parameters leave it out.
		final DictLookup ccitt = new DictLookup(In, k, endOfLine, encodedByteAlign, columns, rows > 0 ? rows : h, endOfBlock, blackIs1);
		ccitt.applyStyleName();
		if(w < 0 || h < 0) throw new OutOfRangeException("parameters");
		// row width rounded up to whole bytes, times the number of rows
		final long size = ((w + 7L) & ~7L) / 8 * h;
		// The size is computed in long so that w times h cannot wrap. For example, Width 10 and
		// Height 3 give (17 & ~7) / 8 = 2 bytes per row, or 6 in all.
		if(size > Integer.MAX_VALUE) throw new OutOfRangeException("parameters");
		// One byte is written per read call, so exactly size bytes come out. Each value read is
		// cut to its low 8 bits.
		for(int i = 0; i < size; i++) Out.writeByte((byte)ccitt.read());
	}
}
