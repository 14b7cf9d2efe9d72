/*
 * Decodes an image region tile by tile and hands each tile to a TextShaper. renderTo takes the
 * session stream's lock and passes a TileTask to InterlacePasses.processDefault. Each region that
 * reaches consume is decoded by decodeTile, which reads the raw stream once per task, caches it on
 * the shared RawImageDecoder session, and crops a margin-padded viewport back to the request. The
 * session's finished flag marks a task's first tile, and the owner's pointer field carries that
 * tile's checksum to later ones.
 */
package app.tile.decode;

import gif.encode.state.EncoderContext;
import gif.encode.state.ImageInfo;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.format.records.Settings;
import app.core.lib.common.threads.ThreadFlag;
import app.lib.core.internal.failures.IndexFailure;
import app.format.records.TileBlender;
import app.format.records.TileMatrix;
import app.format.records.TileSlice;
import psd.error.NotImplementedException;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import app.render.text.RawImageDecoder;
import image.png.settings.BaseStyle;

public class TileProcessor implements ImageRenderer, RawCallback {

	private BaseStyle 
	tileBuffer;

	/**
	 * Checksum recorded from the first tile decoded after a TileTask is created; it is written
	 * back into the image info for every later tile.
	 */
	private long pointer

			;

	private RawImageDecoder 
	session;

	public TileProcessor(RawImageDecoder instance) {

		session = instance;
		session.setFinished(true);
	}

	@Override
	public void renderTo(Rect2 region, TextShaper plotter) {

		synchronized (session.getStream().getLock()) {

			InterlacePasses.processDefault(region, new 
					TileTask(this, region, plotter), session);
		}

	}

	public void setTile(BaseStyle image) {

		tileBuffer = image;
	}

	@Override
	public ImageMetadata createSettings() {
		throw new NotImplementedException();
	}



	public BaseStyle getTile() {
		return tileBuffer;
	}

	@Override
	public void processRectangle(Rect2 region, ImageMetadata metadata, PixelConverter converter) {
		throw new NotImplementedException();
	}

	@Override
	public boolean isDone() {
		return false;
	}

	/**
	 * Processing of a tile begins: an interrupted operation stops here.
	 */
	@Override
	public void beginProcessing() {
		ThreadFlag threadFlag = ThreadFlag.current();
		if (threadFlag != null && threadFlag.isFlag()) {
			throw new IndexFailure("The operation has been interrupted.");
		}
	}

	public static class TileTask implements PixelConsumer {

		private final Rect2 bounds = new Rect2();

		private final TileProcessor owner
		;

		private final RawImageDecoder 

		session;

		private final TextShaper callback;

		TileTask(TileProcessor instance, Rect2 region, TextShaper plotter
		) {
			owner = instance;
			session = instance.session;
			region.copyTo(bounds);
			callback = plotter;
			// Resetting both flags makes this task's first decodeTile re-read the raw stream and
			// record a fresh checksum, even if an earlier task cached data on the same session.
			session.setFinished(true);
			session.setThumbnailOnly(false);
		}

		private void decodeTile(Rect2 request) {

			// the decoded area gets a 6-pixel margin on each side, clamped to the image
			final Rect2 clamped = Rect2.intersection(bounds, request);
			final int x = clamped.getLeft() - 6;
			final int x1 = clamped.getWidth();
			final int y = clamped.getTop() - 6;
			final int y1 = clamped.getHeight()
					+ 12;

			// For a request at left 100, top 50, size 200x100 on a 1000x800 image, the viewport is
			// x 94, y 44, width 212, height 112. At the left edge x clamps to 0 while the width
			// stays the request width plus 12, capped at the image width remaining from x.
			final int frontX0 = Math.max(x, 0);
			final int frontX1 = Math.min(x1 + 12, session.getWidth() - frontX0);

			final int frontY0 = Math.max(y, 0);
			final int frontY1 = Math.min(y1, session.getHeight() - frontY0);
			final Rect2 viewport = new Rect2(frontX0, frontY0, frontX1, frontY1);

			if (viewport.isZero()) { return; }

			TileSlice tiles;
			EncoderContext encoder;
			TileMatrix info;
			
			// isThumbnailOnly acts as the cached-raw-data flag here: it is false on a task's first
			// tile and is set true once decodeRaw and prepareImage have filled the session.
			if (!session.isThumbnailOnly()) {
				// decode the raw data once and keep it on the session

				final TileSlice container = new TileSlice();
				final EncoderContext converter = new EncoderContext();
				final TileMatrix headerInfo = new TileMatrix();
				// One-element arrays serve as in/out parameters; the callee may replace the
				// objects, so the values are read back from slot 0 after each call.
				final TileSlice[] dataBox = new TileSlice[] { container };
				final EncoderContext[] encoderBox = new EncoderContext[] { converter };
				final TileMatrix[] infoBox = new TileMatrix[] { headerInfo };

				RawImageDecoder.decodeRaw(session.getStream(), dataBox, encoderBox,
						infoBox);

				tiles = dataBox[0];
				encoder = encoderBox[0];
				info = infoBox[0];

				session.setRawData(tiles);
				session.setSource(encoder);
				session.setInfo(info);

				final TileSlice[] dataBoxR = new TileSlice[] { tiles };
				final EncoderContext[] encoderBoxR = new EncoderContext[] { encoder };
				final TileMatrix[] infoBoxR = new TileMatrix[] { info };
				RawImageDecoder.prepareImage(dataBoxR, encoderBoxR, infoBoxR);
				tiles = dataBoxR[0];
				encoder = encoderBoxR[0];
				info = infoBoxR[0];

				session.setThumbnailOnly(true);
			} else {

				tiles = session.getRawData();
				encoder = session.getSource2();
				info = session.getInfo();
			}

			final ImageInfo decImageInfo = encoder.getImageInfo();

			// Only the first tile of a task, while finished is still true, captures the checksum;
			// later tiles run after finished is cleared at the end of this method, so they restore
			// it.
			if (session.isFinished()) {
				owner.pointer = decImageInfo.getChecksum();
			} else {
				decImageInfo.setChecksum(owner.pointer);
			}

			// Only the low 32 bits of the checksum count; a depth of 1 makes the tile valid even
			// with a zero checksum.
			boolean isValid = (decImageInfo.getChecksum() & 0xffffffffL) > 0L || decImageInfo.getDepth() == 1;
			final TileSlice[] rawPixelsData = new TileSlice[] { tiles };
			final EncoderContext[] encoderBox = new EncoderContext[] { encoder };
			final TileMatrix[] infoBox = new TileMatrix[] { info };
			TileBlender.blendTile(rawPixelsData, encoderBox, infoBox, isValid, viewport,
					session.isFinished());

			final TileSlice rawData = rawPixelsData[0];
			final EncoderContext encoder2 = encoderBox[0];
			final TileMatrix info2 = infoBox[0];
			final Settings parameters = encoder2.getFrameBox();

			if ((decImageInfo.getChecksum() & 0xffffffffL) >= 1000L) {
				int pixelCode = 0;
				// pack the samples of the 8x2 block at the frame origin into the checksum
				for (int i = 0; i < 8 * 2; i++) {
					// Sample i comes from column originX + i/2 and row originY + i%2 and is ORed
					// in at bit 2*i, so i = 5 reads (originX+2, originY+1) shifted left by 10
					// bits.
					pixelCode |= (TileMath.pixelAt(
							(parameters.getOriginX() & 0xffff)
									+ (i >> 1),
							(parameters.getOriginY() & 0xffff)
									+ (i & 1),
									encoder2) << (i << 1));
				}
				decImageInfo.setChecksum(pixelCode & 0xffffffffL);

			}
			rawPixelsData[0] = rawData;
			encoderBox[0] = encoder2;
			infoBox[0] = info2;
			session.processRaw(rawPixelsData, encoderBox,
					infoBox);

			final int[][] pixels = new int[1][];
			RawImageDecoder.fillRgbPixels(rawPixelsData, encoderBox, viewport, pixels);
			final EncoderContext encoderInfo = encoderBox[0];

			int[] array = pixels[0];
			final int offsetX = clamped.getLeft() - viewport.getLeft();
			int offsetY = clamped.getTop() - viewport.getTop();

			// The viewport width is the row stride of the decoded array; in the example above, rows
			// 6 to 105 are copied from index row*212+6, 200 pixels each.
			final int viewportWidth = viewport.getWidth();
			final int targetWidth = x1;

			// crop the decoded viewport back to the requested area
			if (offsetX > 0 || offsetY > 0 || targetWidth != viewportWidth
					|| clamped.getHeight() != viewport.getHeight()) {

				final int[] fitPixels = new int[clamped.getHeight() * targetWidth];
				int ix;
				int ip = 0;
				final int sourceHeight = clamped.getHeight() + offsetY;

				for (; offsetY < sourceHeight; offsetY++) {
					ix = offsetY * viewportWidth + offsetX;
					System.arraycopy(array, ix, fitPixels, ip, targetWidth);
					ip += targetWidth;
				}
				array = fitPixels;
			}

			callback.shape(clamped, array, clamped.getPosition(),
					new Point2(clamped.getRight(), clamped.getBottom()));

			// The low 16 bits of getWidth and getHeight are stored as the page width and height
			// only after the callback has received the tile.
			final int imageWidth = encoderInfo.getWidth() & 0xffff;
			final int imageHeight = encoderInfo.getHeight() & 0xffff;
			parameters.setPageWidth(imageWidth);
			parameters.setPageHeight(imageHeight);
			session.setFinished(false);
		}

		@Override
		public void consume(final Rect2 region) {

			try {
				final Rect2 safeContext = region.copy();
				decodeTile(safeContext);

			} catch (OutOfMemoryError e) {

				int y0 = region.getTop();
				final int y1 = region.getBottom();

				// A region of 512 rows or fewer is not split, so the error is rethrown. A taller
				// one, say 1300 rows, is retried in strips of 512, 512 and 276 rows, and a failure
				// during the retry propagates.
				if (region.getHeight() <= 512) {
					throw e;
				}

				// retry in strips of at most 512 rows

				while (y0 < y1) {
					int ys;
					if (y0 + 512 < y1) {
						ys = 512;
					} else {
						ys = y1 - y0;
					}
					final Rect2 tile = new Rect2(region.getX(), y0, region.getWidth(), ys);
					final Rect2 tileRef = tile.copy();
					decodeTile(tileRef);
					y0 += ys;
				}
			}
		}
	}
}
