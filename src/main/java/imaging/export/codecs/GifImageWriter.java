/*
 * Encodes a raster image as GIF: it checks the arguments, picks a global palette and bit depth,
 * and writes the header and palette. It then copies a GifImage block by block, or writes any other
 * raster as a single frame. The palette comes from the options (or is rebuilt from the pixels),
 * then from the image, from nowhere for a palette-less GifImage, or from a default, in that order.
 */
package imaging.export.codecs;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import imaging.lib.engine.core.internal.common.gif.GifHeader;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ColorParams;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ColorSourceUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import app.encoding.TextCodec;
import app.errors2.OverflowException;
import app.gif.block.GifImage;
import app.gif.block.RenderSink;
import app.image.segment.GifFrame;
import app.image.segment.XmpSegment;

public class GifImageWriter extends AbstractImageExporter {

	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsInt) {
		Rect2 boundsInt1 = boundsInt.copy();
		if(image == null) {
			throw new ArgumentNullException("image");
		}
		if(stream == null) {
			throw new ArgumentNullException("stream");
		}
		if(optionsBase == null) {
			throw new ArgumentNullException("optionsBase");
		}

		AbstractRasterImage rasterImage = TypeUtil.as(image, AbstractRasterImage.class);
		if(rasterImage == null) {
			throw new ArgumentException("Cannot export non raster images.", "image");
		}


		ColorParams options = TypeUtil.as(optionsBase, ColorParams.class);
		if(options == null) {
			throw new ArgumentException("Expected GifSaveOptions.", "optionsBase");
		}

		int width, height, clrCount, bpp;
		byte pf;
		boolean trans = false;
		GifHeader header;

		// Empty bounds mean the whole image, and their width and height become the header's screen
		// size.
		Rect2 bounds = boundsInt1.isEmpty()?image.getBounds3() : boundsInt1;

		width = bounds.getWidth();
		height = bounds.getHeight();

		SubStream gifData = new SubStream(stream);
		try {
			TextLayout2 grP = options.getPalette();
			// Palette correction replaces the options palette with a 256-entry one built from the
			// pixels, but only when the image has no palette of its own.
			if(options.isSmoothed() && image.getColorPalette() == null) {
				grP = ColorSourceUtil.createPalette(rasterImage, 256);
			}

			if(grP != null) {
				// the palette size has to be a power of two from 2 to 256
				clrCount = grP.getEntriesCount();
				bpp = 0;
				// Counts halvings down to 2: 16 entries go 16, 8, 4, 2 with bpp 3, and 2 << 3 is
				// 16, so the check passes. 12 entries go 12, 6, 3, 1 with bpp 3, and 16 differs
				// from 12, so it throws, as do 1 and 512 entries.
				while(clrCount > 2) {
					clrCount >>= 1;
					bpp++;
				}
				if(grP.getEntriesCount() == 1 || bpp > 7 || 2 << bpp != grP.getEntriesCount()) {
					throw new OverflowException("The color palette should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
				}

				// pf is bpp plus one, so 16 entries give 4 and 256 give 8; 2 entries give 1, which
				// is raised to 2 below.
				pf = (byte)(bpp + 1);
				trans = options.isArithmetic();
				if((pf & 0xFF) < 2) {
					pf = 2;
				}
			} else if(image.getColorPalette() != null) {
				TextLayout2 imgP = image.getColorPalette();
				// round the image palette size up to a power of two
				int optPow = 2;
				bpp = 1;
				pf = 1;
				// Rounds the count up to a power of two: 5 entries give optPow 8 and pf 3, while
				// 300 give optPow 512 and pf 9, which is capped below at 256 colours and 8 bits.
				while(optPow < imgP.getEntriesCount()) {
					optPow <<= 1;
					bpp++;
					pf = (byte)bpp;
				}
				if((pf & 0xFF) <= 8) {
					clrCount = optPow;
				} else {
					clrCount = 256;
					pf = 8;
				}


				// The first entries are copied into a zero-filled array of the rounded size, so 5
				// colours become 8 and 300 are cut to 256.
				if(clrCount != imgP.getEntriesCount()) {
					int[] sa = imgP.getBreaks();
					int[] sf = new int[clrCount];
					System.arraycopy(sa, 0, sf, 0, Math.min(clrCount, sa.length));

					grP = new ArgbPalette(sf);
				} else {
					grP = imgP;
				}

				if((pf & 0xFF) < 2) {
					pf = 2;
				}

				if(TypeUtil.is(image, GifImage.class)) {
					trans = TypeUtil.as(image, GifImage.class).isTransparent();
				} else {
					trans = false;
				}
			} else if(TypeUtil.is(image, GifImage.class)) {
				// pf 0 marks that there is no global bit depth, so each frame below keeps its own.
				pf = 0;
				grP = null;
				trans = false;
			} else {
				grP = ColorSourceUtil.getDefaultPalette();
				pf = 8;
				trans = false;
			}

			byte packedHeader = grP == null? GifHeader.packFlags(0, false, false, options.getRestart()) : GifHeader.packFlags(grP.getEntriesCount(), true, trans, options.getRestart());
			boolean bs = image.isAnimated();

			// The background index comes from the options unless there is a palette and the image
			// has a background colour, in which case the nearest palette entry is used.
			header = (grP == null || !bs) ? new GifHeader((short)width, (short)height, packedHeader, options.getLumaSel(), options.getChromaSel()) : new GifHeader((short)width, (short)height, packedHeader, (byte)grP.getBreak(image.getSettings().toArgb()), options.getChromaSel());

			header.write(gifData);

			if(grP != null) {
				GifIo.writePalette(gifData, grP);
			}

			if(TypeUtil.is(rasterImage, GifImage.class)) {

				//Insert GIF frames
				GifImage gifImg = TypeUtil.as(rasterImage, GifImage.class);
				for(RenderSink blk : gifImg.getBlocks()) {
					if(TypeUtil.is(blk, GifFrame.class)) {
						GifFrame curFrame = TypeUtil.as(blk, GifFrame.class);
						// A frame's region runs from its offset to the right and bottom edges of
						// the bounds, so with bounds 100 by 80 a frame at top 90 gets height -10
						// and is skipped.
						Rect2 curBounds = new Rect2(curFrame.getLeft(), curFrame.getTop(), bounds.getWidth() - curFrame.getLeft(), bounds.getHeight() - curFrame.getTop()
						);
						if(curBounds.getWidth() <= 0 || curBounds.getHeight() <= 0) {
							continue;
						}

						byte flags;
						TextLayout2 framePalette;
						int bitsPerPixel;
						// the frame's own palette is used only when the options give none
						if(options.getPalette() == null && curFrame.getColorPalette() != null) {
							flags = GifFrame.packFlags(curFrame.getColorPalette(), curFrame.isSorted(), false);
							framePalette = curFrame.getColorPalette();
							bitsPerPixel = curFrame.getBitsPerPixelByte();
						} else {
							flags = GifFrame.packFlags(null, false, false);
							// Without a local palette, frames use pf bits, except when pf is 0,
							// where the frame's own depth is kept.
							if((pf & 0xFF) == 0) {
								bitsPerPixel = curFrame.getBitsPerPixelByte();
							} else {
								bitsPerPixel = pf;
							}
							framePalette = null;
						}

						GifFrame.writeImageDescriptor(gifData, curBounds.copy(), flags);

						if(framePalette != null) {
							GifIo.writePalette(gifData, framePalette);

							GifFrame.writeFrame(curFrame, gifData, framePalette, (byte)bitsPerPixel, false, bounds.copy(), 0);
						} else {
							GifFrame.writeFrame(curFrame, gifData, grP, (byte)bitsPerPixel, false, bounds.copy(), 0);
						}

					}
					else if(TypeUtil.is(blk, XmpSegment.class)) {
						XmpSegment ext = TypeUtil.as(blk, XmpSegment.class);

						byte[] mark = TextCodec.ascii().getBytes("XMP");

						byte[] exMark = ext.getSignature();
						// Only an extension identified as XMP Data with the three-byte code XMP
						// gets its payload replaced by the options' XMP encoded as UTF-8, and the
						// block is saved either way.
						if("XMP Data".equals(ext.getName()) && exMark.length == 3 && (exMark[0] & 0xFF) == (mark[0] & 0xFF) && (exMark[1] & 0xFF) == (mark[1] & 0xFF) && (exMark[2] & 0xFF) == (mark[2] & 0xFF)) {
							if(options.getQuantTable() != null) {
								String xmpMeta = options.getQuantTable().serialize();
								ext.setXmpData(TextCodec.utf8().getBytes(xmpMeta));
							}
						}
						ext.draw(gifData.getStream());
					} else {
						blk.draw(gifData.getStream());
					}
				}


			} else {
				// Any other raster becomes a single frame at the origin that covers the bounds,
				// with no local palette and pf bits per pixel.
				byte flags = GifFrame.packFlags(null, false, false);

				GifFrame.writeImageDescriptor(gifData, new Rect2(0, 0, bounds.getWidth(), bounds.getHeight()), flags);

				flags = pf;
				GifFrame.writeFrame(rasterImage, gifData, grP, flags, false, bounds, 0);
			}

			if(options.isInterleaved()) {
				// GIF trailer
				gifData.writeByte((byte)0x3B);
			}

			// Trims the target to the bytes just written and drops any older content beyond them.
			gifData.setLength(gifData.getPosition());
		} finally {
			gifData.close();
		}
	}
}
