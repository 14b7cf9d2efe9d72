/*
 * Serializes four kinds of model object. Each record starts with a presence flag and a type name,
 * and the name chooses which field layout follows. Writing picks the layout by instance checks on
 * the value. Reading picks it by comparing the decoded type to each model type. Nested values go
 * through codecs looked up from SerializerRegistry or through ChunkAccess, so the stream also
 * holds their own layouts. The Options, Component and Binding layouts end with their listener
 * list, and reading rebuilds each of them as a provider holder class that takes that list in its
 * constructor.
 */
package app.serial.path;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import imaging.psd.core.engine.nodes.Node2;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.array2.TypeBase;
import app.codec.serial.StoredList;
import app.collections2.List2;
import app.model.Binding;
import app.model.Component;
import app.model.Context2;
import app.model.Marker;
import app.model.Observable;
import app.model.Options;
import app.model3.ObjectEntry;
import app.model3.Operand;
import chunk.access.ChunkAccess;
import app.arrays.TypeUtil;
import imaging.provider.ImageHolder;
import imaging.provider.ItemHolder;
import imaging.provider.ProviderHolder;
import psd.error.NotSupportedException;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class ObjectSerializer implements ValueCodec
{
    /**
     * Writes the observable's listeners as a stored list of Marker elements. On reading,
     * StoredList.fromReader with the same element type must consume this block at the same
     * position in the layout.
     */
    private static void writeListeners(Observable observable,
            BinaryWriter writer)
    {
        StoredList.copyOf(Marker.class, observable.getListeners(), writer);
    }

    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        writer.writeBoolean(value != null);
        if (value == null)
        {
            return;
        }

        // Proxy instances are written under their base type.
        TypeBase type;
        // A proxy is recorded under its base type's name. The reader then sees one of the four
        // model types and never the proxy class.
        if (TypeUtil.isInstance(value, ProxyMarker.class))
        {
            type = ObjectUtil.classOf(value).getBaseType();
        } else
        {
            type = ObjectUtil.classOf(value);
        }
        // The type name is written before any fields because read needs it to choose the layout.
        writer.writeString(type.describe());

        Marker obj = (Marker) value;

        // The branches are tested in order, so an object that is an instance of more than one of
        // these types is written with the first matching layout.
        if (TypeUtil.isInstance(obj, Context2.class))
        {
            Context2 context = (Context2) obj;
            ValueCodec serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(ObjectEntry.class));
            // The Context2 layout is the entry through the ObjectEntry codec, then the component
            // through the Operand codec, then the source through ChunkAccess as a Node2. Reading
            // uses the same three steps in the same order.
            serializer.write(context.getStore(), writer);
            serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(Operand.class));
            serializer.write(context.getComponent(), writer);
            ChunkAccess.writeObject(context.getSource(),
                    TypeUtil.typeOf(Node2.class), writer);

        } else if (TypeUtil.isInstance(obj, Options.class))
        {
            Options store = (Options) obj;
            // The timeout is written from a long, and read takes it back with readUInt32 as a
            // long.
            writer.writeIntFromLong(store.getTimeout());
            ValueCodec serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(String.class));
            serializer.write(store.getName(), writer);
            writer.writeInt(store.getSize());
            writer.writeBoolean(store.isEnabled());
            writeListeners(store, writer);

        } else if (TypeUtil.isInstance(obj, Component.class))
        {
            Component observable = (Component) obj;
            ValueCodec serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(RectangleF.class));
            serializer.write(observable.getState(), writer);
            writeListeners(observable, writer);

        } else if (TypeUtil.isInstance(obj, Binding.class))
        {
            Binding holder = (Binding) obj;
            ValueCodec serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(RectangleF.class));
            serializer.write(holder.getTarget(), writer);
            writeListeners(holder, writer);

        } else
        {
            // Any other marker type fails here after its type name has already been written, so
            // the writer's output is left partly written.
            throw new NotSupportedException(
                    StringUtils2.formatInvariant("The {0} does not supported serialize operation for objects with type {1}.",
                            ObjectUtil.classOf
                            (this).getFullName(), type.getFullName()));
        }
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }
        String typeName = reader.readString();
        // The reader rebuilds the type from the name that write produced with describe, and each
        // branch below compares it by identity with one of the four model types.
        TypeBase type = TypeBase.fromName(typeName);

        if (type == TypeUtil.typeOf(Context2.class))
        {
            ValueCodec serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(ObjectEntry.class));
            ObjectEntry entry = (ObjectEntry) serializer.read(reader);
            serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(Operand.class));
            Operand component = (Operand) serializer.read(reader);
            Node2 source = (Node2) ChunkAccess.getDecoder
                    (TypeUtil.typeOf(Node2.class), reader);

            Context2 context = new Context2();
            context.setStore(entry);
            context.setComponent(component);
            context.setSource(source);
            return context;

        } else if (type == TypeUtil.typeOf(Options.class))
        {
            // These reads mirror the Options write order: timeout, name through the String codec,
            // size, enabled flag, then the listener list.
            long timeout = reader.readUInt32();
            ValueCodec serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(String.class));
            String name = (String) serializer.read(reader);
            int size = reader.readInt32();
            boolean enabled = reader.readBoolean();
            List2 listeners = StoredList
                    .fromReader(Marker.class, reader);

            // The listener list has to be read before the object is built, because ProviderHolder
            // takes it in its constructor. The other fields are set afterwards.
            Options store = new ProviderHolder(listeners);
            store.setTimeout(timeout);
            store.setName(name);
            store.setSize(size);
            store.setEnabled(enabled);
            return store;

        } else if (type == TypeUtil.typeOf(Component.class))
        {
            ValueCodec serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(RectangleF.class));
            // The state comes back through the RectangleF codec and is cast to RectangleF before
            // the ItemHolder is created with the listeners.
            RectangleF state = TypeUtil.castTo
                    (serializer.read(reader), RectangleF.class);
            List2 listeners = StoredList
                    .fromReader(Marker.class, reader);
            Component observable = new ItemHolder(listeners);
            observable.setState(state);
            return observable;

        } else if (type == TypeUtil.typeOf(Binding.class))
        {
            ValueCodec serializer = SerializerRegistry.getSerializer
                    (TypeUtil.typeOf(RectangleF.class));
            RectangleF target = TypeUtil.castTo
                    (serializer.read(reader), RectangleF.class);
            List2 listeners = StoredList
                    .fromReader(Marker.class, reader);
            // Binding follows the same layout as Component, a RectangleF then listeners, but it is
            // rebuilt as an ImageHolder with the target set.
            Binding holder = new ImageHolder(listeners);
            holder.setTarget(target);
            return holder;

        } else
        {
            // A type name that matches none of the four branches stops the read with
            // NotSupportedException, and nothing is returned.
            throw new NotSupportedException(StringUtils2.formatInvariant
                    ("The {0} does not supported deserialize operation for objects with type {1}.",
                            ObjectUtil.classOf
                            (this).getFullName(), type.getFullName()));
        }

    }
}
