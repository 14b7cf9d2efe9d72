/*
 * Decodes a thumbnail resource, a 28-byte header of format and size fields followed by either
 * planar RGB bytes or an embedded JPEG stream, into ARGB pixels on a thumbnail entry. For format 0
 * the header fields are checked against the entry's own row stride and image size before the
 * planes are unpacked. Any other format is loaded through the image library, which supplies the
 * pixels and the encoder.
 */
package app.resource.decoder;

import app.format.values.ThumbnailEntry;
import app.errors2.CacheIoException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.geometry.ByteConverter;
import app.codec.reader.ReaderFactory;
import app.image.jpeg.thumb.JpegImage;
import app.palette.registry.ImageResource;
import app.file.ByteSink;

public class ThumbnailParser implements ReaderFactory {
/**
 * Overridable hook that lets a subclass hand open a different entry to fill.
 */
protected ThumbnailEntry createThumbnail() {
		return(new ThumbnailEntry());
	}

public ThumbnailParser() {
		super();
	}

@Override
public ImageResource open(byte[] resource) {RuntimeException exc;
ThumbnailEntry value = createThumbnail();
if (resource.length<28) throw new CacheIoException("The thumbnail resource data is corrupted.",value);

value.setFormat(ByteConverter.readInt(resource,0));
value.setWidth(ByteConverter.readInt(resource,4));
value.setHeight(ByteConverter.readInt(resource,8));
int widthBytes = ByteConverter.readInt(resource,12);
int totalSize = ByteConverter.readInt(resource,16);
int compressedSize = ByteConverter.readInt(resource,20);

value.setBitsPerPixel(ByteConverter.readShort(resource,24));
value.setPlaneCount(ByteConverter.readShort(resource,26));
// Only the compressed size is bounded here; the other header fields are checked in the branch that
// uses them.
if (compressedSize>resource.length-28) throw new CacheIoException("The size after compression overflows the resource data size.",value);

if (value.getFormat()==0) { // uncompressed pixel data
if (widthBytes!=value.getRowStride()) throw new CacheIoException("The width bytes value is incorrect.",value);
if (totalSize!=value.getImageSize()) throw new CacheIoException("The total size value is incorrect.",value);
int size = value.getWidth()*value.getHeight();
// Exactly three bytes per pixel must follow the header, so a 2×2 thumbnail needs 12 bytes after
// the first 28.
if (size*3!=resource.length-28) throw new CacheIoException("The thumbnail color data is corrupted.",value);
value.setPixels(decodeRawPixels(resource,size));
}
else
try {
// decode jpeg

	ByteSink stream = new ByteSink(resource);
	stream.seek(28L,0); // compressed image data starts after the 28-byte header
	JpegImage img = (JpegImage) Image2.loadWithOffset(stream,28L,new ThumbnailImageData(this));
	try {
		value.setPixels(img.getPixelArray(img.getBounds()));
		value.setHeader(img.getEncoder());
	}
	finally {
		// Closing in finally releases the image even when reading the pixels or the encoder
		// throws.
		img.close();
	}
}
catch (RuntimeException e) {
	// Any runtime failure while loading or reading the JPEG is rethrown as a corruption error that
	// carries the partly filled entry.
	exc = e;
	throw new CacheIoException("The contained resource data is not in Jpeg format.",value,exc);
}
return(value);
}

// pixel data is stored as planar red, green and blue planes
protected int[] decodeRawPixels(byte[] resource,int size) {
int[] result = new int[size];
// For size 4, red comes from bytes 28-31, green from 32-35 and blue from 36-39, and alpha is
// forced to 0xff.
for (int i=0;i<size;i++) result[i] = (0xff000000|(resource[i+28]&255)<<16|(resource[i+size+28]&255)<<8|resource[i+(size<<1)+28]&255);
return(result);
}

public int getResourceId() {
		return(1036);
	}
}
