/*
 * Wraps the parsed sections of a PSD document (header, color data, image resources, layer and mask
 * info, image data) as an EffectFilter image. The constructor, reached through create, checks the
 * sections, attaches every layer to this image, reads profiles and XMP from the resources, and
 * installs a pixel loader. Palette changes rewrite the color table resource and color data bytes.
 * writeStreamImpl writes the sections in file order into one sub-stream and then streams pixels after
 * them. Most accessors lock the base lock, while saving first locks the stream sync root.
 */
package app.palette.registry;

import app.errors2.CacheException;
import app.collections2.ResizableList;
import psd.layer.effects.RawChunk;
import app.file.ByteSink;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import app.array2.MathOps;
import imaging.psd.engine.core.internal.render.composite.LongHexCodec;
import app.psd.document.ChannelData;
import app.psd.document.ColorData;
import app.psd.document.ImageResources;
import app.psd.document.PsdChannelWriter;
import app.psd.document.PsdHeader;
import psd.error.ArgumentNullException;
import app.geometry.StreamUtils;
import app.geometry.IccProfiles;
import org.lanvitec.toolkit.engine.internal.common.creators.PsdPaletteFactory;
import app.codec.reader.ColorFormat;
import app.codec.reader.DecoderRegistry;
import app.codec.reader.RasterLoader;
import app.codec.reader.SeekableSource;
import app.codec.reader.TileOverlayRenderer;
import app.arrays.TypeUtil;
import app.codec.payload.ImageBaseDefault;
import xmp.metadata.XmpSerializer;
import app.metrics.ResourceBlock;
import app.metrics.PsdLayer;
import image.resource.buffer.BufferedResource;
import app.format.values.ObjectRefValue;
import app.format.values.StreamProperty;

public final class PsdImage extends EffectFilter {
   /**
    * Holds the palette's isWrapped value from the last resource rebuild; writeStreamImpl compares
    * it with the current palette to decide whether the color table must be rebuilt before writing.
    */
   private boolean compactPalette;
   /**
    * Fallback lock returned by getStreamSyncRoot when no data stream container is attached.
    */
   private final Object localSyncRoot = new Object();
   public final Object sharedSyncRoot = new Object();
   private PsdHeader header;
   private ColorData colorData;
   private ImageResources imageResources;
   /**
    * Source of the layers and the global layer resources; several methods null-check it because
    * releaseManagedResources sets it to null.
    */
   private PsdChannelWriter layerAndMaskInfo;
   private ChannelData imageData;
   /**
    * Passed to PsdPaletteFactory and to the saves of the resources and layer sections, so both use the
    * same version.
    */
   private int version;
   /**
    * Set from the image resources in the constructor. Of the three profiles,
    * releaseManagedResources releases only this one, and it disposes the stream only when the
    * resource owns it.
    */
   private BufferedResource cmykProfile;
   private BufferedResource rgbProfile;
   private BufferedResource grayscaleProfile;
   /**
    * Decides, together with preload, whether the constructor installs the eager loader; the
    * constructor always leaves it false.
    */
   public boolean forceLoad;
   /**
    * The XMP metadata taken from the image resources; writeStreamImpl writes it back as a resource.
    */
   private XmpSerializer documentInfo;

   /**
    * All five sections must be non-null. The palette reaches the base constructor before these
    * checks, so a null section throws only after super has run.
    */
   private PsdImage(
      PsdHeader psdHeader,
      ColorData colorData,
      ImageResources imageResources,
      PsdChannelWriter layerAndMaskInfo,
      ChannelData imageData,
      TextLayout2 palette,
      int version,
      ImageState state,
      boolean preload
   ) {
      super(palette);
      if (psdHeader == null) {
         throw new ArgumentNullException("psdHeader");
      } else if (colorData == null) {
         throw new ArgumentNullException("colorData");
      } else if (imageResources == null) {
         throw new ArgumentNullException("imageResources");
      } else if (layerAndMaskInfo == null) {
         throw new ArgumentNullException("layerAndMaskInfo");
      } else if (imageData == null) {
         throw new ArgumentNullException("imageData");
      } else {
         this.header = psdHeader;
         this.colorData = colorData;
         this.imageResources = imageResources;
         this.layerAndMaskInfo = layerAndMaskInfo;
         // The load state is handed to the layer section before its layers are read below.
         layerAndMaskInfo.setContext(state);
         this.imageData = imageData;
         this.version = version;
         this.setCallback(new TileOverlayRenderer(this));
         this.setEnabled(false);
         // Each layer gets this image as its container, which the ownership check below depends
         // on.
         PsdLayer[] layers = this.layerAndMaskInfo.getLayers();
         if (layers.length > 0) {
            for(int index = 0; index < layers.length; ++index) {
               layers[index].setContainer(this);
            }

            // The first layer is treated as the active one; under syncRoot the image must not be
            // disposed and that layer must report this image as its container.
            Image2 activeLayer = layers[0];
            synchronized(this.lock) {
               this.checkNotDisposed();
               if (activeLayer != null && activeLayer.getContainer() != this) {
                  throw new CacheException("The active layer cannot be set as it belongs to another image.");
               }
            }
         }

         // Pick up embedded ICC profiles and XMP metadata from the image resources.
         ImageResources resourcesSection = this.imageResources;
         if (resourcesSection != null && resourcesSection.getResources() != null) {
            for (ImageResource resource : this.imageResources.getResources()) {
               // Each resource is tried first as a StreamProperty carrying a profile stream, and
               // otherwise as an ObjectRefValue carrying XMP.
               StreamProperty iccResource = TypeUtil.castTo(resource, StreamProperty.class);
               if (iccResource != null) {
                  ByteSink profileStream = iccResource.getStream();
                  short colorMode = this.header.getColorMode();
                  // Color mode 4 with a stream that StreamUtils.isCmykProfile accepts stores it as
                  // cmykProfile, then falls through to set rgbProfile to sRGB.
                  if (colorMode == 4 && StreamUtils.isCmykProfile(profileStream)) {
                     this.cmykProfile = new BufferedResource(profileStream);
                  } else {
                     // Color mode 3 with an accepted RGB stream keeps it as rgbProfile, loads SWOP
                     // as cmykProfile and continues, so the sRGB assignment below is skipped.
                     if (colorMode == 3 && StreamUtils.isRgbProfile(profileStream)) {
                        this.rgbProfile = new BufferedResource(profileStream);
                        this.cmykProfile = IccProfiles.loadSwopProfile();
                        continue;
                     }

                     // Any other combination leaves all profiles unchanged; only mode 1 with an
                     // accepted grayscale stream reaches the grayscale assignment.
                     if (colorMode != 1 || !StreamUtils.isGrayProfile(profileStream)) {
                        continue;
                     }

                     this.grayscaleProfile = new BufferedResource(profileStream);
                  }

                  // Reached by the CMYK and grayscale cases, so rgbProfile becomes sRGB there.
                  this.rgbProfile = IccProfiles.loadSrgbProfile();
               } else {
                  ObjectRefValue xmpResource = TypeUtil.castTo(resource, ObjectRefValue.class);
                  if (xmpResource != null) {
                     // Each XMP resource overwrites documentInfo, so the last one in the list
                     // wins.
                     this.documentInfo = xmpResource.getItem();
                  }
               }
            }
         }

         // The loader is built from the profiles chosen above, which is why the resource scan has
         // to run first.
         RasterLoader loader = this.imageData.decodeChannel(this.cmykProfile, this.rgbProfile, state);
         this.forceLoad = false;
         if (state != null && TypeUtil.isInstanceOf(state, ImageBaseDefault.class)) {
            ImageBaseDefault loadOptions = (ImageBaseDefault)state;
            this.forceLoad = false;
         }

         // Without preload or forceLoad, a PsdImageRenderer over this image is installed instead, but
         // only if the section produced a loader; a null loader leaves the data loader unset on
         // both paths.
         if (!preload && !this.forceLoad) {
            if (loader != null) {
               this.wrapCallback(new LongHexCodec.PsdImageRenderer(this));
            }
         } else if (loader != null) {
            this.wrapCallback(loader);
         }
      }
   }

   /**
    * Builds a color table from the palette, or none when it is null, and lets PsdPaletteFactory merge
    * it into the resource list for this version. The table bytes go into the color data, and an
    * empty array is written when there is no palette. compactPalette changes only when a palette
    * is given.
    */
   private void updatePaletteResources(TextLayout2 palette) {
      PackedColorPalette colorTable;
      if (palette != null) {
         colorTable = PackedColorPalette.fromPalette(palette);
         this.compactPalette = palette.isWrapped();
      } else {
         colorTable = null;
      }

      ResizableList resources = PsdPaletteFactory.buildColorModelList(this.imageResources.getResources(), colorTable, this.version);
      byte[] paletteBytes = colorTable == null ? new byte[0] : colorTable.getBytes();
      this.imageResources.setResources((ImageResource[])resources.toArray(new ImageResource[0]));
      this.colorData.setData(paletteBytes);
   }

   private ImageResource[] getImageResourceArray() {
      synchronized(this.lock) {
         return this.imageResources.getResources();
      }
   }

   // Returns the resources with every entry of the same id as the given resource replaced by it.
   public static ImageResource[] addOrReplaceResource(ImageResource[] resources, ImageResource resource, boolean replace) {
      // A null array throws. Every entry whose id equals the new resource's id is dropped, and the
      // new resource is always appended last; for example ids 1000, 1060, 1000 plus a new 1060
      // give 1000, 1000, new.
      if (resources == null) {
         throw new ArgumentNullException("resources");
      } else {
         ResizableList result = new ResizableList<>();
         for (ImageResource existing : resources) {
            if (resource.getId() != existing.getId()) {
               result.addItem(existing);
            }
         }

         result.addItem(resource);
         return (ImageResource[])result.toArray(new ImageResource[0]);
      }
   }

   /**
    * Sole public way to build an instance; the arguments go unchanged to the private constructor.
    */
   public static PsdImage create(
      PsdHeader psdHeader,
      ColorData colorData,
      ImageResources imageResources,
      PsdChannelWriter layerAndMaskInfo,
      ChannelData imageData,
      TextLayout2 palette,
      int version,
      ImageState state,
      boolean preload
   ) {
      return new PsdImage(psdHeader, colorData, imageResources, layerAndMaskInfo, imageData, palette, version, state, preload);
   }

   /**
    * The lock that guards this image's sections and layers, as the accessors here take it.
    */
   public final Object getLockObject() {
      return this.lock;
   }

   /**
    * Uses the attached container's lock when there is one, so writeStreamImpl is serialised with other
    * users of the same stream; otherwise it falls back to localSyncRoot.
    */
   public final Object getStreamSyncRoot() {
      if (this.getStream() != null) {
         return this.getStream().getSyncRoot();
      }

      return this.localSyncRoot;
   }

   public final void setGlobalLayerResources(ResourceBlock[] resources) {
      synchronized(this.lock) {
         this.layerAndMaskInfo.setChannelInfos(resources);
      }
   }

   @Override
   public final PixelFormat getRawDataFormat() {
      return this.header.createColorSpace();
   }

   public final PsdHeader getHeader() {
      return this.header;
   }

   @Override
   public final long getFormatCode() {
      return 64L;
   }

   public final short getColorMode() {
      synchronized(this.lock) {
         return this.header.getColorMode();
      }
   }

   public final BufferedResource getRgbColorProfile() {
      synchronized(this.lock) {
         return this.rgbProfile;
      }
   }

   /**
    * Bits per pixel is channel count times channel bit depth, passed through MathOps.minInt with 32;
    * for example 3 channels of 8 bits give 24.
    */
   @Override
   public final int getPixelFormat() {
      synchronized(this.lock) {
         PsdHeader psdHeader = this.header;
         return MathOps.minInt(psdHeader.getChannels() * psdHeader.getBitsPerChannel(), 32);
      }
   }

   public final BufferedResource getGrayColorProfile() {
      synchronized(this.lock) {
         return this.grayscaleProfile;
      }
   }

   @Override
   public final int getHeight() {
      return this.header.getHeight();
   }

   @Override
   public final int getWidth() {
      return this.header.getWidth();
   }

   /**
    * A null array makes the composite image data the pixel source again through a fresh loader
    * built without load state. During release imageData is already null, so no loader is made
    * then.
    */
   public final void setLayers(PsdLayer[] layers) {
      PsdChannelWriter info = this.layerAndMaskInfo;
      if (info != null) {
         info.prepareLayers(layers);
      }

      if (layers == null) {
         ChannelData data = this.imageData;
         if (data != null) {
            this.wrapCallback(data.decodeChannel(this.cmykProfile, this.rgbProfile, null));
         }
      }
   }

   /**
    * The first layer is the active image; an image without layers is its own active image.
    */
   public final Image2 getActiveImage() {
      PsdLayer[] layers = this.getLayers();
      if (layers != null && layers.length > 0) {
         return layers[0];
      }

      return this;
   }

   /**
    * Removes one RawChunk (the global Txt2 text-engine block), the last match, because foundIndex is overwritten on each hit;
    * for example A, F, B, F becomes A, F, B. The shorter copy is stored through
    * setGlobalLayerResources under the lock.
    */
   public final void removeFieldAnnotation() {
      ResourceBlock[] resources = this.getGlobalLayerResources();
      if (resources != null) {
         int index = 0;
         int foundIndex = -1;
         for (int current = 0; current < resources.length; current++) {
            if (TypeUtil.isInstanceOf(resources[current], RawChunk.class)) {
               foundIndex = current;
            }
         }

         if (foundIndex != -1) {
            ResourceBlock[] remaining = new ResourceBlock[resources.length - 1];
            int target = 0;
            for (; index < resources.length; index++) {
               if (index != foundIndex) {
                  remaining[target] = resources[index];
                  target++;
               }
            }

            this.setGlobalLayerResources(remaining);
         }
      }
   }

   public final BufferedResource getCmykColorProfile() {
      synchronized(this.lock) {
         return this.cmykProfile;
      }
   }

   /**
    * Resources and color data are rebuilt before the base class handles the palette change.
    */
   @Override
   protected final void onSourceChanged(TextLayout2 oldPalette, TextLayout2 newPalette) {
      this.updatePaletteResources(newPalette);
      super.onSourceChanged(oldPalette, newPalette);
   }

   public final PsdChannelWriter getLayerAndMaskInfo() {
      synchronized(this.lock) {
         return this.layerAndMaskInfo;
      }
   }

   /**
    * When layers exist, they alone decide the answer and the header is not read. Otherwise the
    * channel count is compared with the color mode: mode 3 with 4 channels gives true, mode 4 with
    * 4 channels gives false, mode 1 with 2 channels gives true, and any other mode gives false.
    */
   @Override
   public final boolean isTransparent() {
      PsdLayer[] layers = this.getLayersInternal();
      if (layers != null && layers.length > 0) {
         for (PsdLayer layer : layers) {
            if (layer.isTransparent()) {
               return true;
            }
         }

         return false;
      }

      short colorMode = this.header.getColorMode();
      short channelCount = this.header.getChannels();
      // More channels than the color mode needs means an extra alpha channel.
      if (colorMode == 3 && channelCount > 3) {
         return true;
      }

      if (colorMode == 4 && channelCount > 4) {
         return true;
      }

      return colorMode == 1 && channelCount > 1;
   }

   public final ResourceBlock[] getGlobalLayerResources() {
      synchronized(this.lock) {
         return this.layerAndMaskInfo.getChannelInfos();
      }
   }

   @Override
   public final XmpSerializer createFactory() {
      synchronized(this.lock) {
         return this.documentInfo;
      }
   }

   @Override
   public final void setRasterData(XmpSerializer documentInfo) {
      synchronized(this.lock) {
         this.documentInfo = documentInfo;
      }
   }

   /**
    * Takes no lock, unlike getLayers, and returns null once the layer section has been released.
    */
   public final PsdLayer[] getLayersInternal() {
      PsdChannelWriter info = this.layerAndMaskInfo;
      if (info != null) {
         return info.getLayers();
      }

      return null;
   }

   public final PsdLayer[] getLayers() {
      synchronized(this.lock) {
         return this.getLayersInternal();
      }
   }

   /**
    * As getLayers, but an image without a layer section gives an empty array instead of null, so
    * callers can walk the result directly.
    */
   public final PsdLayer[] getLayersSafe() {
      PsdLayer[] layers = this.getLayers();
      return layers != null ? layers : new PsdLayer[0];
   }

   /**
    * Layers are disposed before anything else. The CMYK stream is disposed only when the resource
    * owns it. imageData is cleared before setLayers(null), so no new loader is created during
    * release.
    */
   @Override
   protected final void releaseResources() {
      PsdLayer[] layers = this.getLayersInternal();
      if (layers != null) {
         for (PsdLayer layer : layers) {
            layer.dispose();
         }
      }

      BufferedResource cmykProfile = this.cmykProfile;
      if (cmykProfile != null) {
         if (cmykProfile.isBuffered()) {
            this.cmykProfile.getStream().dispose();
         }

         this.cmykProfile.setStream(null);
         this.cmykProfile = null;
      }

      this.imageData = null;
      this.setLayers(null);
      this.colorData = null;
      this.header = null;
      this.imageResources = null;
      this.layerAndMaskInfo = null;
      super.releaseResources();
   }

   /**
    * Writing the header keeps getWidth and getHeight in step with the resize.
    */
   @Override
   protected final void processPixels(int newWidth, int newHeight) {
      this.header.setWidth(newWidth);
      this.header.setHeight(newHeight);
   }

   @Override
   protected final void writeStreamImpl(ByteStream stream) {
      // The stream root is locked for the whole save, then the container's lock, so concurrent
      // saves over one stream cannot interleave.
      synchronized(this.getStreamSyncRoot()) {
         this.updateMetadata();
         SubStream container = new SubStream(stream);
         try {
            synchronized(container.getSyncRoot()) {
               TextLayout2 palette = this.getColorPalette();
               // Rebuilds the color table only when the palette's compactness differs from the
               // last rebuild.
               if (palette != null && this.compactPalette != palette.isWrapped()) {
                  this.updatePaletteResources(palette);
               }

               // The current XMP is written back as a resource, replacing any entry with the same
               // id, so edits made through setRasterData are saved.
               if (this.documentInfo != null) {
                  ObjectRefValue xmpResource = new ObjectRefValue();
                  xmpResource.setItem(this.documentInfo);
                  ImageResource[] resources = addOrReplaceResource(this.getImageResourceArray(), xmpResource, true);
                  synchronized(this.lock) {
                     this.imageResources.setResources(resources);
                  }
               }

               // Sections are written in file order: header, color data, resources, layer and mask
               // info, then image data.
               PsdHeader psdHeader = this.header;
               psdHeader.write(container);
               this.colorData.write(container);
               this.imageResources.write(container, this.version);
               this.layerAndMaskInfo.writeImageData(container, this.version, psdHeader.getBitsPerChannel(), palette, psdHeader, -1);
               this.imageData.write(container);
               // The writer starts at the container's position after the sections, with the color
               // mode, image data compression and bit depth taken from the written sections.
               SeekableSource writer = DecoderRegistry.load(
                  new ColorFormat(psdHeader.getColorMode(), this.imageData.getCompression(), psdHeader.getBitsPerChannel()),
                  container,
                  container.getPosition(),
                  psdHeader,
                  this.getColorPalette()
               );
               try {
                  LongHexCodec.PixelWriter pixelWriter = new LongHexCodec.PixelWriter(this, writer);
                  // Pixels for the full bounds are pulled through the loader and pushed into the
                  // writer.
                  this.renderTo(this.getBounds(), pixelWriter);
                  // Moves the container past the written pixel data.
                  container.seek(writer.getDataOffset(), 0);
               } catch (Throwable e) {
                  // On failure the writer is disposed before the error is rethrown, and the
                  // container is closed in the finally block either way.
                  if (writer != null) {
                     writer.dispose();
                  }

                  throw e;
               }

               writer.dispose();
            }
         } finally {
            container.close();
         }
      }
   }
}
