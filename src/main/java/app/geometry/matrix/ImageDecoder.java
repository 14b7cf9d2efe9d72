/*
 * Turns a layer's per-channel planes into pixels for the area a caller asks for, acting as an
 * ImageRenderer. renderTo and processRectangle each wrap the request in a consumer and hand it to
 * InterlacePasses.process. PixelConverter converts the layer's color mode into packed ARGB ints
 * for a TextShaper. ChannelMerger interleaves CMYK planes into one byte buffer for a
 * graphics PixelConverter. Both consumers lock on the layer's cache key while they read channel data, and
 * share renderTile for the profile-based CMYK conversion.
 */
package app.geometry.matrix;

import app.collections2.HashDictionary;
import app.errors2.CacheException;
import app.palette.registry.PsdImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.codec.reader.PsdUtil;
import image.color.convert.GrayscaleConverter2;
import image.color.convert.InvertingColorConverter;
import app.arrays.TypeUtil;
import psd.error.ArgumentNullException;
import app.psd.document.PsdHeader;
import app.geometry.IccProfiles;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import app.geometry.StreamCache;
import imageproc.raster.RasterOps;
import app.geometry.ByteConverter;
import app.array2.MathOps;
import app.file.ByteStream;
import app.metrics.PsdLayer;
import app.metrics.ResourceEntry;
import image.resource.buffer.BufferedResource;

/*
 * Decodes the channel data of a layer into pixels
 */
public class ImageDecoder implements ImageRenderer
{
	/**
	 * Returned by createSettings; no code here writes to it after creation.
	 */
	private ImageMetadata resultHolder = new ImageMetadata();
	private PsdLayer source;
	private TextLayout2 dimensions;
	/**
	 * Supplies the color mode, bit depth and palette, and every decoding branch depends on it;
	 * isDone tolerates null, but both consumers dereference it.
	 */
	private PsdHeader colorModel;

	public ImageDecoder(PsdLayer cacheInfo,
				 TextLayout2 typeDescriptor,
				 PsdHeader psdHeader)
	{
		source=cacheInfo;
		dimensions=typeDescriptor;
		colorModel=psdHeader;
	}

	/*
	 * Rewinds the stream and wraps it into a new sub stream
	 */
	private static SubStream openSource(ByteStream stream)
	{
		stream.setPosition(0);
		return new SubStream(stream);
	}

	/**
	 * Converts the pixels of an area from the source profile to the target profile
	 */
	public static void renderTile(Rect2 opArea,
			byte[] source,
			byte[] target,
			BufferedResource layer,
			BufferedResource transparent,
			PixelFormat sourceProfile,
			PixelFormat targetProfile,
			Object sync,
			PsdHeader colorModel)
	{
		InvertingColorConverter convertor=new InvertingColorConverter();
		// The source stride is width times source channels and the target stride is width times
		// target channels, so both buffers are tightly packed rows for opArea; a 10-pixel-wide
		// area with 4 source and 3 target channels gives strides of 40 and 30.
		convertor.initialize(opArea.getWidth(), opArea.getHeight(),sourceProfile.getChannelCount()*opArea.getWidth(), null,sourceProfile,opArea,null, targetProfile, opArea.getWidth()*targetProfile.getChannelCount(), 0, null,null, 0,sync);
		SubStream image=openSource(layer.getStream());
		SubStream alpha;

		// Without a transparency resource, the built-in sRGB profile stream is used as the second
		// profile.
		if(transparent!= null)
		{
			alpha = openSource(transparent.getStream());
		}
		else
		{
			alpha=openSource(IccProfiles.loadSrgbProfile().getStream());
		}
		// The finally block releases both streams to StreamCache even when setProfiles or convert
		// throws.
		try
		{
			convertor.initConverter(image,alpha,false,true);
			convertor.convertIndexed(opArea, source, 0, target, 0);
		}
		finally
		{
			StreamCache.release(image);
			StreamCache.release(alpha);
		}
	}

	/*
	 * Decodes the given area and passes the pixels to the target
	 */
	@Override
	public void renderTo(Rect2 area,TextShaper target)
	{
		// A fresh PixelConverter is built on each call and copies the area, so concurrent requests
		// share only the layer, the header and the lock.
		InterlacePasses.process(area,new PixelConverter(source,dimensions,colorModel,area,target));
	}

	@Override
	public ImageMetadata createSettings()
	{
		return resultHolder;
	}

	@Override
	public void processRectangle(Rect2 area,ImageMetadata quality,BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter renderer)
	{
		// The ChannelMerger constructor already writes a quality value into the supplied metadata
		// before any pixels are processed.
		InterlacePasses.process(area,new ChannelMerger(source,dimensions,colorModel,area,renderer, quality));
	}

	// colour mode 4 is CMYK
	@Override
	public boolean isDone()
	{
		return colorModel!=null&&colorModel.getColorMode()==4;
	}

	/**
	 * Class encapsulates decoding process of a layer
	 */
	final static class PixelConverter implements PixelConsumer
	{
		/**
		 * A private copy of the requested area; consume clips every incoming rectangle against it.
		 */
		private Rect2 bounds=new Rect2();
		private final PsdLayer source;
		private final TextShaper sink;
		private final TextLayout2 dimensions;
		private final PsdHeader colorModel;
		/**
		 * The palette's entries as opaque ARGB values, unpacked on the first palette lookup.
		 */
		private int[] paletteEntries;

		PixelConverter(PsdLayer cacheInfo,
					 TextLayout2 typeDescriptor,
					 PsdHeader psdHeader,
					 Rect2 area,
					 TextShaper param)
		{
			source=cacheInfo;
			area.copyTo(bounds);
			sink=param;
			dimensions=typeDescriptor;
			colorModel=psdHeader;
		}

		/*
		 * Reads the layer palette in its planar form: red entries at 0-255, green at 256-511 and
		 * blue at 512-767, each an unsigned byte
		 */
		private int getPaletteEntry(int offset)
		{
			if(paletteEntries==null)
			{
				paletteEntries=dimensions.getBreaks();
			}
			return paletteEntries[offset&0xFF]>>(16-8*(offset>>8))&0xFF;
		}

		/*
		 * Reads a 16-bit sample and scales it down to a byte
		 */
		private static byte decodeSample16(byte[] stream,int index)
		{
			// The byte at index+1 becomes the whole part and the byte at index a fraction over
			// 255. For bytes 0x80 then 0x12, this gives 18 + 128/255 ≈ 18.50, which rounds
			// half-even to 19 and then clamps into 0..255.
			double value=(stream[index+1]&0xFF)+((stream[index]&0xFF)/255.0);
			value=MathOps.minDouble(255.0,MathOps.maxDouble(0,MathOps.roundHalfEven(value)));
			return TypeUtil.toByte(value);
		}

		/*
		 * Reads a 32-bit float sample, applies gamma and scales it to a byte
		 */
		private static byte decodeGammaSample(byte[] stream,int index)
		{
			// The four bytes are copied out so that ByteConverter.readFloat can read them from
			// offset 0.
			byte[] data=new byte[4];
			System.arraycopy(stream,index,data,0,4);
			double value=ByteConverter.readFloat(data,0);
			// There is no clamp here, so any range limit is left to TypeUtil.toByte.
			value=MathOps.pow(value,0.4547069271758437)*255.0;
			return TypeUtil.toByte(value);
		}

		@Override
		public final void consume(Rect2 r)
		{
			// Only the overlap of the requested rectangle with this consumer's bounds is decoded;
			// if there is no overlap, nothing is sent to the sink.
			Rect2 area=Rect2.intersection(bounds,r);

			if(area.isZero())
			{
				return;
			}

			// Holds one packed int per pixel, with alpha in bits 24-31, red in 16-23, green in
			// 8-15 and blue in 0-7. Row j starts at j*width.
			int[] pixels=new int[area.getWidth()*area.getHeight()];

			// Locks on the layer's cache key, so consumers sharing that key never read its channel
			// data at the same time.
			synchronized(source.getValueOrLock())
			{
				// Maps each channel tag to its raw plane; tag -1 is the transparency plane, and
				// the branches below test for it.
				HashDictionary<Integer,byte[]> planes=new HashDictionary<Integer,byte[]>();

				for(ResourceEntry entry:source.getChannels())
				{
					planes.add((int)entry.getTag(),entry.getExtraData());
				}

				boolean alpha=planes.containsKey(-1);

				switch(colorModel.getColorMode())
				{
					// single gray channel, optionally converted through the layer mask profile
					case 1:
					case 8:
					{
						// The value from node.getBackgroundPixel is OR-ed unchanged into every gray pixel
						// built below.
						PixelSourceFactory node=PixelSourceFactory.createSource(source,planes);
						int height=area.getHeight();
						int width=area.getWidth();
						int top=area.getTop();
						int layerWidth=source.getWidth();
						int left=area.getLeft();
						byte[] gray=planes.getItem(0);
						PsdImage container=(PsdImage)source.getContainer();
						ImageState metadata=container.getLayerAndMaskInfo().getContext();
						BufferedResource layerMask=container.getGrayColorProfile();

						// The profile conversion runs only when the container has a gray color
						// profile and a visible layer state; otherwise gray is copied straight into
						// all three color bytes.
						if(layerMask!=null&&metadata!=null&&metadata.isVisible())
						{
							GrayscaleConverter2 converter=new GrayscaleConverter2(container.getGrayColorProfile().getStream(),container.getRgbColorProfile().getStream(),false,false);

							byte result[]=new byte[3];

							for(int j=0;j<height;j++)
							{
								int k=j*width;
								// The plane index is the row offset (top+j)*layerWidth plus
								// left+i. For example, top 2, layer width 10, left 3, j 0 and i 1
								// give index 24.
								int l=(top+j)*layerWidth;

								for(int i=0;i<width;i++,k++)
								{
									int c=l+left+i;

									converter.convertGray(gray[c],result);
									int value=node.getBackgroundPixel(i,j,c);
									// result[0] becomes red, result[1] green and result[2] blue.
									pixels[k]=(result[1]&0xFF)<<8|(value|(result[0]&0xFF)<<16)|result[2]&0xFF;
								}
							}
						}
						else
						{
							for(int j=0;j<height;j++)
							{
								int k=j*width;
								int l=(top+j)*layerWidth;

								for(int i=0;i<width;i++,k++)
								{
									int c=l+left+i;

									int value=node.getBackgroundPixel(i,j,c)|(gray[c]&0xFF)<<16|(gray[c]&0xFF)<<8;
									pixels[k]=gray[c]&0xFF|value;
								}
							}
						}
					}
					break;
					// palette lookup
					case 2:
					{
						int height=area.getHeight();
						int width=area.getWidth();
						int top=area.getTop();
						int layerWidth=source.getWidth();
						int left=area.getLeft();
						byte[] indices=planes.getItem(0);

						for(int j=0;j<height;j++)
						{
							int k=j*width;
							int l=(top+j)*layerWidth;

							for(int i=0;i<width;i++,k++)
							{
								// The palette is read in three 256-entry blocks: red at index,
								// green at index+256 and blue at index+512. Index 5 reads entries
								// 5, 261 and 517, and the pixel is always fully opaque.
								int index=indices[left+i+l]&0xFF;
								int value=getPaletteEntry(index);
								pixels[k]=getPaletteEntry(index+256)<<8|(value<<16|0xFF000000)|getPaletteEntry(index+512);
							}
						}
					}
					break;
					// red, green and blue channels
					case 3:
						if(colorModel.getBitsPerChannel()==16)
						{
							int factor=1;

							if(colorModel.getBitsPerChannel()!=0)
							{
								factor=PsdUtil.depthCode(colorModel.getBitsPerChannel());
							}

							for(int j=0;j<area.getHeight();j++)
							{
								int k=area.getWidth()*j;
								// When 16-bit, each sample spans factor bytes, so both the row
								// offset and the column are scaled by factor.
								int l=(area.getTop()+j)*source.getWidth()*factor;

								for(int i=0;i<area.getWidth();i++,k++)
								{
									int c=((area.getLeft()+i)*factor)+l;

									byte red=decodeSample16(planes.getItem(0),c);
									byte green=decodeSample16(planes.getItem(1),c);
									byte blue=decodeSample16(planes.getItem(2),c);
									// With no alpha plane, -1 (0xFF) is used, which makes the
									// pixel fully opaque.
									byte opacity=alpha?decodeSample16(planes.getItem(-1),c):(byte)-1;
									pixels[k]=(opacity&0xFF)<<24|(red&0xFF)<<16|(green&0xFF)<<8|blue&0xFF;
								}
							}
						}
						else
						{
							int factor=1;

							if(colorModel.getBitsPerChannel()!=0)
							{
								factor=PsdUtil.depthCode(colorModel.getBitsPerChannel());
							}

							int height=area.getHeight();
							int width=area.getWidth();
							int top=area.getTop();
							int layerWidth=source.getWidth();
							byte[] planeR=planes.getItem(0);
							byte[] planeG=planes.getItem(1);
							byte[] planeB=planes.getItem(2);
							byte[] planeA=alpha?planes.getItem(-1):null;
							int left=area.getLeft();

							if(colorModel.getBitsPerChannel()==32)
							{
								for(int j=0;j<height;j++)
								{
									int k=j*width;
									// Same indexing as the 16-bit path, with factor taken from
									// PsdUtil.depthCode for the header's bit depth.
									int l=(top+j)*layerWidth*factor;

									for(int i=0;i<width;i++,k++)
									{
										int c=l+(left+i)*factor;

										int red=decodeGammaSample(planeR,c)&0xFF;
										int green=decodeGammaSample(planeG,c)&0xFF;
										int blue=decodeGammaSample(planeB,c)&0xFF;
										// Alpha goes through the same gamma decode as the color
										// samples.
										int value=alpha?(decodeGammaSample(planeA,c)&0xFF)<<24:0xFF000000;
										pixels[k]=red<<16|value|green<<8|blue;
									}
								}
							}
							else
							{
								for(int j=0;j<height;j++)
								{
									int k=j*width;
									int l=(top+j)*layerWidth*factor;

									for(int i=0;i<width;i++,k++)
									{
										int c=(left+i)*factor+l;

										// At other depths, each byte is used directly as an 8-bit
										// sample at the index scaled by factor.
										int value=alpha?(planeA[c]&0xFF)<<24:0xFF000000;
										pixels[k]=value|(planeR[c]&0xFF)<<16|(planeG[c]&0xFF)<<8|planeB[c]&0xFF;
									}
								}
							}
						}
					break;
					// cyan, magenta, yellow and black channels
					case 4:
						// When the container has a CMYK color profile, conversion goes through the
						// color profiles in renderTile; otherwise a fixed arithmetic formula is
						// used.
						if(((PsdImage)(source.getContainer())).getCmykColorProfile()!=null)
						{
							Rect2 image=source.getBounds();
							int chL=0;
							int cht=0;

							// A negative layer origin shifts the clip start inward by the same
							// amount; a left of -4 gives chL 4.
							if(source.getLeft()<0)
							{
								chL=-source.getLeft();
							}
							if(source.getTop()<0)
							{
								cht=-source.getTop();
							}

							// The clip starts at that offset, keeps the request's size and is
							// limited to the layer bounds. The top and left of area are not used
							// here.
							Rect2 clip=Rect2.intersection(new Rect2(chL,cht,area.getWidth(),area.getHeight()),image);

							int height=clip.getHeight();
							int width=clip.getWidth();
							PixelFormat profile=PixelFormat.rgbIndexed2();

							byte[] planeC=RasterOps.cropBytes(planes.getItem(0),image, clip);
							byte[] planeM=RasterOps.cropBytes(planes.getItem(1),image, clip);
							byte[] planeY=RasterOps.cropBytes(planes.getItem(2),image, clip);
							byte[] planeK=RasterOps.cropBytes(planes.getItem(3),image, clip);
							// The cropped planes are interleaved as C, M, Y, K for each pixel,
							// four bytes per pixel, to match the source format given to
							// renderTile.
							byte[] CMYK_Output=new byte[planeK.length*4];

							int s=0;
							for( int m = 0; m < planeK.length; m++ )
							{
								CMYK_Output[s++] = planeC[m];
								CMYK_Output[s++] = planeM[m];
								CMYK_Output[s++] = planeY[m];
								CMYK_Output[s++] = planeK[m];
							}

							PsdImage container=((PsdImage)source.getContainer());
							byte[] RGB_Input=new byte[width*height*profile.getChannelCount()];

							renderTile(clip, CMYK_Output,
									RGB_Input,
									container.getCmykColorProfile(),
									container.getRgbColorProfile(),
									PixelFormat.rgbIndexed8(),
									profile,
									container.getStreamSyncRoot(),
									colorModel);

							for(int m=0;m<height;m++)
							{
								int out_offset, in_offset;
								out_offset = m*width;
								// The alpha index uses the clip's position within the full layer
								// row. The converted RGB buffer is indexed tightly by m*width+u.
								in_offset = ((clip.getTop()+m)*source.getWidth())+clip.getLeft();
								int index=out_offset;
								for(int u=0;u< width;u++)
								{
									int value;

									if(alpha)
									{
										value=(planes.getItem(-1)[in_offset+u]&0xFF)<<24;
									}
									else
									{
										value=0xFF000000;
									}

									int p=out_offset+u;
									// The byte at offset 2 in each converted pixel becomes the red
									// field and the byte at offset 0 the blue field, so the
									// buffer's channel order is reversed when packed.
									pixels[index]=value|((RGB_Input[profile.getChannelCount()*p+2]&0xFF)<<16)|((RGB_Input[profile.getChannelCount()*p+1]&0xFF)<<8)|(RGB_Input[p*profile.getChannelCount()]&0xFF);

									index++;
								}
							}
						}
						else
						{
							int height=area.getHeight();
							int width=area.getWidth();
							int top=area.getTop();
							int layerWidth=source.getWidth();
							int left=area.getLeft();
							byte[] planeC=planes.getItem(0);
							byte[] planeM=planes.getItem(1);
							byte[] planeY=planes.getItem(2);
							byte[] planeK=planes.getItem(3);

							for(int j=0;j<height;j++)
							{
								int k=j*width;
								int l=(top+j)*layerWidth;

								for(int i=0;i<width;i++,k++)
								{
									int c=l+left+i;

									byte cyan=planeC[c];
									// The M, Y and K bytes are inverted first. keep ends up equal
									// to the raw K byte, and black to its inverse. For
									// C=M=Y=K=255, black is 0 and keep is 255, and every color
									// works out to 255.
									int m=255-(planeM[c]&0xFF);
									int y=255-(planeY[c]&0xFF);
									int black=255-(planeK[c]&0xFF);
									int keep=255-black;
									// Each sum is capped at 255 before being subtracted from 255,
									// so every color stays in 0..255.
									int red=255-MathOps.minInt(255,(255-(cyan&0xFF))*keep/255+black);
									int green=255-MathOps.minInt(255,m*keep/255+black);
									int blue=255-MathOps.minInt(255,y*keep/255+black);

									int value=alpha?(planes.getItem(-1)[c]&0xFF)<<24:0xFF000000;

									pixels[k]=red<<16|value|green<<8|blue;
								}
							}
						}
					break;
					// inverted first three channels
					case 7:
					{
						int height=area.getHeight();
						int width=area.getWidth();
						int top=area.getTop();
						int layerWidth=source.getWidth();
						byte[] plane0=planes.getItem(0);
						byte[] plane1=planes.getItem(1);
						byte[] plane2=planes.getItem(2);
						byte[] planeA=alpha?planes.getItem(-1):null;

						for(int j=0;j<height;j++)
						{
							int k=j*width;
							int l=(top+j)*layerWidth;

							for(int i=0;i<width;i++,k++)
							{
								int c=l+(area.getLeft()+i);

								// Each of the first three planes is inverted byte by byte; a
								// stored 0 becomes 255.
								int red=255-(plane0[c]&0xFF);
								int green=255-(plane1[c]&0xFF);
								int blue=255-(plane2[c]&0xFF);

								int value;

								if(alpha)
									value=(planeA[c]&0xFF)<<24;
								else
									value=0xFF000000;

								pixels[k]=red<<16|value|green<<8|blue;
							}
						}
					}
					break;
					// Lab channels converted to sRGB
					case 9:
					{
						int height=area.getHeight();
						int width=area.getWidth();
						int top=area.getTop();
						int layerWidth=source.getWidth();
						int left=area.getLeft();
						byte[] planeL=planes.getItem(0);
						byte[] planeA=planes.getItem(1);
						byte[] planeB=planes.getItem(2);

						for(int j=0;j<height;j++)
						{
							int k=j*width;
							int l=(top+j)*layerWidth;

							for(int i=0;i<width;i++,k++)
							{
								int c=l+(left+i);

								byte lightness=planeL[c];
								byte aValue=planeA[c];
								byte bValue=planeB[c];

								double Y0=100.0;
								double Z0=108.883;
								// The lightness byte is scaled by 1/2.56 to roughly 0..100, and
								// the a and b bytes are shifted by 128 into a signed range, each
								// truncated to int by TypeUtil.toInt.
								int L=TypeUtil.toInt((lightness&0xFF)/2.56);
								int A=TypeUtil.toInt((aValue&0xFF)-128.0);
								int B=TypeUtil.toInt((bValue&0xFF)-128.0);

								double fX,fY,fZ;
								fY=(L+16.0)/116.0;
								fX=A/500.0+fY;
								fZ=fY-B/200.0;

								// 0.13793103396892548 is approximately 16/116
								if(MathOps.pow(fY,3.0)>0.008856)
									fY=MathOps.pow(fY,3.0);
								else
									fY=(fY-0.13793103396892548)/7.787;
								if(MathOps.pow(fX,3.0)>0.008856)
									fX=MathOps.pow(fX,3.0);
								else
									fX=(fX-0.13793103396892548)/7.787;
								if(MathOps.pow(fZ,3.0)>0.008856)
									fZ=MathOps.pow(fZ,3.0);
								else
									fZ=(fZ-0.13793103396892548)/7.787;

								// The X, Y and Z factors are scaled by the reference values
								// 95.047, 100 and 108.883 and divided by 100.
								double X=fX*95.047/100.0;
								double Y=Y0*fY/100.0;
								double Z=Z0*fZ/100.0;

								double Rl,Gl,Bl;

								// A fixed 3x3 matrix turns XYZ into linear RGB.
								Rl=3.2406*X+-1.5372*Y+-0.4986*Z;
								Gl=-0.9689*X+1.8758*Y+0.0415*Z;
								Bl=X*0.0557+Y*-0.204+Z*1.057;

								double R,G,Bc;

								// Above 0.0031308 a power curve with exponent 1/2.4 is applied; at
								// or below it, the value is scaled linearly by 12.92.
								if(Rl> 0.0031308)
									R=MathOps.pow(Rl,0.4166666666666667)*1.055-0.055;
								else
									R=Rl*12.92;
								if(Gl> 0.0031308)
									G=MathOps.pow(Gl,0.4166666666666667)*1.055-0.055;
								else
									G=Gl*12.92;
								if(Bl> 0.0031308)
									Bc=MathOps.pow(Bl,0.4166666666666667)*1.055-0.055;
								else
									Bc=Bl*12.92;

								// The values are multiplied by 256, not 255, so any result that
								// reaches 256 or more is caught by the clamps below.
								int chnl=TypeUtil.toInt(R*256.0);
								int g=TypeUtil.toInt(G*256.0);
								int b=TypeUtil.toInt(Bc*256.0);

								if(chnl<0)
								{
									chnl=0;
								}
								else if(chnl>255)
								{
									chnl=255;
								}
								if(g<0)
								{
									g=0;
								}
								else if(g>255)
								{
									g=255;
								}
								if(b<0)
								{
									b=0;
								}
								else if(b>255)
								{
									b=255;
								}
								// Lab pixels are always opaque; no transparency plane is read in
								// this branch.
								pixels[k]=g<<8|(chnl<<16|0xFF000000)|b;
							}
						}
					}
					break;
					default:
						// Any color mode not handled above throws before anything is sent to the
						// sink.
						throw new CacheException("Unknown color mode detected");
				}

				// Sends the pixels with the area's top-left corner and its right and bottom as the
				// end point.
				sink.shape(area,pixels,area.getPosition(),new Point2(area.getRight(),area.getBottom()));
			}
		}
	}

	/**
	 * Class encapsulates channel merging process
	 */
	final static class ChannelMerger implements PixelConsumer
	{
		private Rect2 region=new Rect2();
		private final PsdLayer source;
		private final BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter sink;
		private final PsdHeader colorModel;
		/**
		 * Receives both the quality value written by the constructor and the pixel format chosen
		 * in consume.
		 */
		private ImageMetadata holder;

		/**
		 * Merging class is initialized, nothing more
		 */
		public ChannelMerger(PsdLayer cacheInfo,
					 TextLayout2 typeDescriptor,
					 PsdHeader psdHeader,
					 Rect2 area,
					 BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter reference,
					 ImageMetadata quality)
		{
			source=cacheInfo;
			area.copyTo(region);
			sink=reference;
			colorModel=psdHeader;
			holder=quality;
			// Quality is the channel count, read as an unsigned 16-bit value, times the area
			// width. Five channels over a 100-pixel width give 500.
			quality.setQuality((0xFFFF&cacheInfo.getChannelCount2())*region.getWidth());
		}

		@Override
		public final void consume(Rect2 r)
		{
			Rect2 area=Rect2.intersection(region,r);

			if(area.isZero())
			{
				return;
			}

			synchronized(source.getValueOrLock())
			{
				// Only color mode 4 is accepted here; any other mode throws while the lock is
				// held.
				if(colorModel.getColorMode()!=4)
				{
					throw new CacheException("Unknown color mode detected");
				}

				byte[] planeR=null;
				byte[] planeG=null;
				byte[] planeB=null;
				byte[] planeK=null;
				byte[] planeT=null;
				boolean transparency=false;
				PixelFormat format=null;

				ResourceEntry[] sections=source.getChannels();
				ResourceEntry section=null;

				if(sections.length==0)
				{
					return;
				}

				// Tags 0 to 3 fill the four color planes, and -1 fills the transparency plane and
				// marks it present. Other tags are ignored.
				for(int i=0;i<sections.length;i++)
				{
					section=sections[i];
					switch(section.getTag())
					{
						case 0:
							planeR=section.getExtraData();
							break;
						case 1:
							planeG=section.getExtraData();
							break;
						case 2:
							planeB=section.getExtraData();
							break;
						case 3:
							planeK=section.getExtraData();
							break;
						case -1:
							planeT=section.getExtraData();
							transparency=true;
							break;
					}

				}

				// The pixel format given to the holder depends only on whether a transparency
				// plane was found.
				if(transparency)
				{
					format=PixelFormat.rgbIndexed4();
				}
				else
				{
					format=PixelFormat.rgbIndexed8();
				}

				holder.setProfile(format);
				int sourceIndex=0;

				// All four color planes are required, so a missing one throws before any buffer is
				// allocated.
				if(planeR==null||planeG==null||planeB==null||planeK==null||(planeT==null&&transparency))
				{
					throw new ArgumentNullException("Information about colors is not enough");
				}
				// Sized as channel count times the area's pixel count, with one byte per channel
				// per pixel.
				byte[] merged=new byte[sections.length*area.getWidth()*area.getHeight()];

				// The copy is limited to the smaller of the area and layer sizes in each
				// direction. Each row starts at the area's place in the region, whose rows are
				// stride pixels long, and sourceIndex then advances only over copied pixels.
				int stride=MathOps.minInt(region.getWidth(),source.getWidth());
				for(int y=0,yL=MathOps.minInt(area.getHeight(),source.getHeight()),width=MathOps.minInt(area.getWidth(),source.getWidth()),mergeIndex=0;y<yL;y++)
				{
					sourceIndex=(area.getTop()-region.getTop()+y)*stride+area.getLeft()-region.getLeft();
					for(int x=0;x<width;x++)
					{
						merged[mergeIndex++]=planeR[sourceIndex];
						merged[mergeIndex++]=planeG[sourceIndex];
						merged[mergeIndex++]=planeB[sourceIndex];
						merged[mergeIndex++]=planeK[sourceIndex++];
						// The transparency byte comes from the same source pixel as the K byte, so
						// sourceIndex-1 is read after the increment.
						if(transparency)
							merged[mergeIndex++]=planeT[sourceIndex-1];
					}

					// Skips the columns of the area that lie past the layer width, so each output
					// row starts at its expected offset.
					mergeIndex+=(area.getWidth()-width)*sections.length;
				}
				// Passes the interleaved buffer with the area's top-left corner and its right and
				// bottom as the end point.
				sink.convertUnpalettized(area,merged,area.getPosition(),new Point2(area.getRight(),area.getBottom()));
			}
		}
	}
}
