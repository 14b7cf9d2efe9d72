/*
 * Plain mutable holder for bitmap header fields, which callers fill and read directly.
 */
package app.drawing.shapes;

final class ImageHeader
{
	int width;
	int height;
	short planes;
	short bitsPerPixel;
	int imageSize;
	int xPelsPerMeter;
	int yPelsPerMeter;
	short bitCount;
	short colorsUsed;
	int colorsImportant;
	int compression;
}
