/*
 * Passes the destination, dimensions and color settings to BufferedBitEncoder, fixing two
 * constructor arguments at 1 and 3.
 */
package app.codec.bitio;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class MacroblockInfo extends BufferedBitEncoder {
	public MacroblockInfo(final RowWriter dst, int width, int height, TextLayout2 icc, int num_cc)
	{
		super(dst, width, 1, 3, height, icc, num_cc);
	}	
}
