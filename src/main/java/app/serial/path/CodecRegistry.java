/*
 * Installs the codecs for the model types into SerializerRegistry once, mapping each class to the
 * codec that will handle it, including the bundle codecs in this package.
 */
package app.serial.path;

import imaging.psd.core.engine.nodes.ArrayContainer;
import imaging.psd.core.engine.nodes.ColorAdjustments;
import imaging.psd.core.engine.nodes.FloatProperty;
import imaging.psd.core.engine.nodes.MetadataEntry;
import imaging.psd.core.engine.nodes.PointData;
import imaging.psd.core.engine.nodes.SchemaNode;
import app.model.Binding;
import app.model.Component;
import app.model.Context2;
import app.model.Metrics;
import app.model.Options;
import app.model.Store;
import app.model3.BoundingBox;
import app.model3.GraphicsState;
import app.model3.ModelValue;
import app.model3.ObjectEntry;
import app.model3.Operand;
import app.model3.StreamInfo;
import serial.registry.SerializerRegistry;

public final class CodecRegistry {
   /**
    * Set only after every registration has succeeded, so if a registerCodec call throws, a later
    * call to register starts over.
    */
   public static boolean initialized;

   /**
    * Synchronized so that two concurrent first calls cannot both register, and every call after
    * the first finds the flag set and does nothing.
    */
   public static synchronized void register() {
      if (!initialized) {
         SerializerRegistry.registerCodec(Store.class, new NestedBundleCodec());
         SerializerRegistry.registerCodec(Metrics.class, new RecordSerializer());
         // One codec instance is shared by each group of related types.
         ObjectSerializer objectSerializer = new ObjectSerializer();
         SerializerRegistry.registerCodec(Context2.class, objectSerializer);
         SerializerRegistry.registerCodec(Component.class, objectSerializer);
         SerializerRegistry.registerCodec(Options.class, objectSerializer);
         SerializerRegistry.registerCodec(Binding.class, objectSerializer);
         PathSerializer pathSerializer = new PathSerializer();
         // Six node types share one PathSerializer, including FloatProperty and MetadataEntry,
         // which PrimitiveBundleCodec and FloatBundleCodec look up.
         SerializerRegistry.registerCodec(FloatProperty.class, pathSerializer);
         SerializerRegistry.registerCodec(ColorAdjustments.class, pathSerializer);
         SerializerRegistry.registerCodec(ArrayContainer.class, pathSerializer);
         SerializerRegistry.registerCodec(PointData.class, pathSerializer);
         SerializerRegistry.registerCodec(SchemaNode.class, pathSerializer);
         SerializerRegistry.registerCodec(MetadataEntry.class, pathSerializer);
         SerializerRegistry.registerCodec(ModelValue.class, new TimedValueSerializer());
         // The bundle codecs in this package look up their nested codecs only inside write and
         // read, so the order of these registration calls does not matter to them.
         SerializerRegistry.registerCodec(ObjectEntry.class, new ObjectBundleCodec());
         SerializerRegistry.registerCodec(StreamInfo.class, new StateSerializer());
         SerializerRegistry.registerCodec(GraphicsState.class, new FloatBundleCodec());
         SerializerRegistry.registerCodec(Operand.class, new PrimitiveBundleCodec());
         SerializerRegistry.registerCodec(BoundingBox.class, new RectSerializer());
         initialized = true;
      }
   }
}
