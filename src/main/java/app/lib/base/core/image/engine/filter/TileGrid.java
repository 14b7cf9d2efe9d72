/*
 * Resamples a decoded layer onto the output pixel grid. The layer is an input grid of the given
 * width and height, the output a grid of its own size; setBlockSize and setTileSize give the
 * horizontal and vertical ratio as the number of source pixels one input cell covers over the
 * number one output pixel covers. getRegion tells which input cells an output rectangle needs,
 * and fillTile turns those cells into the output rectangle: cells that several output pixels
 * share are interpolated bilinearly, and an output pixel that covers several cells takes their
 * average.
 */
package app.lib.base.core.image.engine.filter;

import image.filter.Bounds;
import image.filter.GammaFilter;

public class TileGrid {
	private final int inputWidth;
	private final int inputHeight;
	private final int outputWidth;
	private final int outputHeight;
	/** Input cells per output pixel on each axis. */
	private double stepX;
	private double stepY;

	public TileGrid(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
		this.inputWidth = inputWidth;
		this.inputHeight = inputHeight;
		this.outputWidth = outputWidth;
		this.outputHeight = outputHeight;
		this.stepX = outputWidth > 0 ? (double) inputWidth / outputWidth : 1.0;
		this.stepY = outputHeight > 0 ? (double) inputHeight / outputHeight : 1.0;
	}

	/** Horizontal ratio: one input cell covers cellSize source pixels, one output pixel pixelSize. */
	public void setBlockSize(int cellSize, int pixelSize) {
		this.stepX = (double) pixelSize / cellSize;
	}

	/** Vertical ratio, as setBlockSize. */
	public void setTileSize(int cellSize, int pixelSize) {
		this.stepY = (double) pixelSize / cellSize;
	}

	/**
	 * The input cells the output rectangle needs, one more on each side for interpolation,
	 * clipped to the input grid.
	 */
	public Bounds getRegion(Bounds output) {
		int left = Math.max(0, (int) Math.floor(Math.max(0, output.getLeft()) * this.stepX) - 1);
		int top = Math.max(0, (int) Math.floor(Math.max(0, output.getTop()) * this.stepY) - 1);
		int right = Math.min(this.inputWidth,
				(int) Math.ceil(Math.min(this.outputWidth, output.getRight()) * this.stepX) + 1);
		int bottom = Math.min(this.inputHeight,
				(int) Math.ceil(Math.min(this.outputHeight, output.getBottom()) * this.stepY) + 1);
		return new Bounds(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
	}

	/**
	 * Fills output, resized to the output rectangle, from the input cells, whose top left cell is
	 * at the input rectangle's top left corner.
	 */
	public void fillTile(Bounds inputRect, GammaFilter input, Bounds outputRect, GammaFilter output) {
		output.resizeAndFill(outputRect.getHeight(), outputRect.getWidth(), null);
		int width = outputRect.getWidth();
		int height = outputRect.getHeight();
		if (width <= 0 || height <= 0 || input.getWidth() <= 0 || input.getHeight() <= 0) {
			return;
		}
		byte[] target = output.getData();
		int[] sum = new int[3];
		for (int y = 0; y < height; y++) {
			int oy = outputRect.getTop() + y;
			for (int x = 0; x < width; x++) {
				int ox = outputRect.getLeft() + x;
				this.sample(input, inputRect, ox, oy, sum);
				int at = (output.getRowStart(y) + x) * 3;
				target[at] = (byte) sum[0];
				target[at + 1] = (byte) sum[1];
				target[at + 2] = (byte) sum[2];
			}
		}
	}

	/** The three bytes of output pixel (ox, oy), read from the input cells. */
	private void sample(GammaFilter input, Bounds inputRect, int ox, int oy, int[] out) {
		if (this.stepX > 1.0 || this.stepY > 1.0) {
			// Shrinking: the average of the cells the pixel covers.
			int x0 = (int) Math.floor(ox * this.stepX);
			int y0 = (int) Math.floor(oy * this.stepY);
			int x1 = Math.max(x0 + 1, (int) Math.ceil((ox + 1) * this.stepX));
			int y1 = Math.max(y0 + 1, (int) Math.ceil((oy + 1) * this.stepY));
			int count = 0;
			out[0] = out[1] = out[2] = 0;
			for (int iy = y0; iy < y1; iy++) {
				for (int ix = x0; ix < x1; ix++) {
					int at = this.cell(input, inputRect, ix, iy);
					out[0] += input.getData()[at] & 0xFF;
					out[1] += input.getData()[at + 1] & 0xFF;
					out[2] += input.getData()[at + 2] & 0xFF;
					count++;
				}
			}
			out[0] /= count;
			out[1] /= count;
			out[2] /= count;
			return;
		}
		// Enlarging: bilinear between the four cells around the pixel centre.
		double fx = (ox + 0.5) * this.stepX - 0.5;
		double fy = (oy + 0.5) * this.stepY - 0.5;
		int x0 = (int) Math.floor(fx);
		int y0 = (int) Math.floor(fy);
		double wx = fx - x0;
		double wy = fy - y0;
		int a = this.cell(input, inputRect, x0, y0);
		int b = this.cell(input, inputRect, x0 + 1, y0);
		int c = this.cell(input, inputRect, x0, y0 + 1);
		int d = this.cell(input, inputRect, x0 + 1, y0 + 1);
		byte[] data = input.getData();
		for (int k = 0; k < 3; k++) {
			double upper = (data[a + k] & 0xFF) * (1 - wx) + (data[b + k] & 0xFF) * wx;
			double lower = (data[c + k] & 0xFF) * (1 - wx) + (data[d + k] & 0xFF) * wx;
			out[k] = (int) Math.round(upper * (1 - wy) + lower * wy);
		}
	}

	/** Byte offset of input cell (ix, iy), clamped to the cells the input holds. */
	private int cell(GammaFilter input, Bounds inputRect, int ix, int iy) {
		int x = Math.min(Math.max(ix - inputRect.getLeft(), 0), input.getWidth() - 1);
		int y = Math.min(Math.max(iy - inputRect.getTop(), 0), input.getHeight() - 1);
		return (input.getRowStart(y) + x) * 3;
	}
}
