/*
 * A two-colour hatch brush: an 8x8 tile whose set bits take the foreground colour and whose clear
 * bits take the background colour, repeated over the plane. The code picks the hatch style
 * (0 horizontal, 1 vertical, 2 forward diagonal, 3 backward diagonal, 4 cross, 5 diagonal cross);
 * any other code paints the 50 percent pattern. Both colours are copied in, as SolidBrush does.
 */
package app.geom.path;

import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import app.canvas.ArgbColor;
import app.canvas.TransformedPaint;
import psd.error.ArgumentException;

public final class PatternPaint extends TransformedPaint {
    @Override
    public final int getBrushType() {
        return 1;
    }

	// One byte per row, bit 0x80 is the leftmost pixel.
	private static final int[][] ROWS = {
		{ 0xFF, 0, 0, 0, 0, 0, 0, 0 },
		{ 0x80, 0x80, 0x80, 0x80, 0x80, 0x80, 0x80, 0x80 },
		{ 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01 },
		{ 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80 },
		{ 0xFF, 0x80, 0x80, 0x80, 0x80, 0x80, 0x80, 0x80 },
		{ 0x81, 0x42, 0x24, 0x18, 0x18, 0x24, 0x42, 0x81 } };

	private static final int[] HALF = { 0xAA, 0x55, 0xAA, 0x55, 0xAA, 0x55, 0xAA, 0x55 };

	private final int code;
	private final ArgbColor foreground = new ArgbColor();
	private final ArgbColor background = new ArgbColor();

	public PatternPaint(int code, ArgbColor foreground, ArgbColor background) {
		this.code = code;
		foreground.copyInto(this.foreground);
		background.copyInto(this.background);
	}

	public final int getCode() {
		return code;
	}

	public final ArgbColor getForeground() {
		return foreground;
	}

	public final ArgbColor getBackground() {
		return background;
	}

	@Override
	protected final Paint createPaint() {
		int[] rows = code >= 0 && code < ROWS.length ? ROWS[code] : HALF;
		int fore = foreground.toAwtColor().getRGB();
		int back = background.toAwtColor().getRGB();
		BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				tile.setRGB(x, y, (rows[y] & 0x80 >> x) != 0 ? fore : back);
		return new TexturePaint(tile, new Rectangle2D.Double(0, 0, 8, 8));
	}

	@Override
	public final Object copy() {
		if (isFrozen())
			throw new ArgumentException("Parameter is invalid.");
		return new PatternPaint(code, foreground.duplicate(), background.duplicate());
	}
}
