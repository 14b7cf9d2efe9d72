/*
 * Bundles what one chunk read needs: a scene header, a model file, primary and secondary images,
 * the decoder state, a marker and an index. Instances are passed as the context argument to the
 * ChunkReader readChunk callbacks, and every field is set and read through plain accessors.
 */
package app.stream.codec;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import app.arrays.Cloneable_Marker;

public class ReadContext {
   private int index;
   private SceneHeader sceneHeader;
   private ModelFile modelFile;
   private DecodedImage secondaryImage;
   private DecodedImage primaryImage;
   private DecoderState decoderState;
   private Cloneable_Marker marker;

   public void setDecoderState(DecoderState decoderState) {
      this.decoderState = decoderState;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public DecodedImage getPrimaryImage() {
      return this.primaryImage;
   }

   public void setMarker(Cloneable_Marker marker) {
      this.marker = marker;
   }

   public int getIndex() {
      return this.index;
   }

   public void setSceneHeader(SceneHeader sceneHeader) {
      this.sceneHeader = sceneHeader;
   }

   public void setSecondaryImage(DecodedImage secondaryImage) {
      this.secondaryImage = secondaryImage;
   }

   /**
    * Always returns null, so callers must be prepared for a missing position.
    */
   public Point3 getPosition() {
      return null;
   }

   public Cloneable_Marker getMarker() {
      return this.marker;
   }

   public String[] getLabels() {
      // Walks from decoderState to its model instance to that instance's labels and returns null
      // as soon as any step is missing. Otherwise it returns what getLabels gives, calling it
      // twice and making no copy here.
      return this.decoderState != null && this.decoderState.getModelInstance() != null && this.decoderState.getModelInstance().getLabels() != null ? this.decoderState.getModelInstance().getLabels() : null;
   }

   public ModelFile getModelFile() {
      return this.modelFile;
   }

   public DecoderState getDecoderState() {
      return this.decoderState;
   }

   public void setPrimaryImage(DecodedImage primaryImage) {
      this.primaryImage = primaryImage;
   }

   public SceneHeader getSceneHeader() {
      return this.sceneHeader;
   }

   public void setModelFile(ModelFile modelFile) {
      this.modelFile = modelFile;
   }

   public DecodedImage getSecondaryImage() {
      return this.secondaryImage;
   }
}
