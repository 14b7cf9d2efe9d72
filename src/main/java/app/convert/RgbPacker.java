/*
 * Packs 0xRRGGBB pixel ints into three bytes each, red then green then blue, for the BlockCoder
 * base, after setting the output factory and an rgb24 format.
 */
package app.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import app.jpeg.segment.BlockCoder;

public class RgbPacker extends BlockCoder {

	public RgbPacker(PixelConverter outFactory) {
		this.output = outFactory;
		this.quantTable = PixelFormat.rgb24();
	}
	
	@Override
	protected final byte[] convertPixels(int[] pixelData){
		byte[] result = new byte[pixelData.length * 3];
		int i = 0;

		for (int p = 0; p < pixelData.length; ++p){
			int val = pixelData[p];
			// Each byte cast keeps only the low eight bits, so the top byte is dropped: 0x12345678
			// packs as 0x34, 0x56, 0x78.
			result[i++] = (byte)(val >> 16);
			result[i++] = (byte)(val >> 8);
			result[i++] = (byte)(val);
		}
		
		return result;
	}

}
