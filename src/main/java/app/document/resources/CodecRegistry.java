/*
 * Keeps a global table from runtime types to codec instances, which the static initializer fills
 * once when the class is first initialized. Keys are the TypeBase values that
 * ComponentLookup.typeOf returns, and copyAll replaces a list's contents with another list's
 * items.
 */
package app.document.resources;

import app.array2.Disposable;
import app.array2.TypeBase;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.json.parse.StringValue;
import css.values.ComponentLookup;
import image.png.util.KeyedItem;

public final class CodecRegistry {
   /**
    * Public and mutable, so any code can add entries after static initialization.
    */
   public static HashDictionary<TypeBase, CodecBase<Object>> codecs = new HashDictionary();

   public static <T> ResizableList<Object> copyAll(ResizableList<Object> target, ResizableList<T> source) {
      // The target is emptied first, so it ends up holding exactly the source items in enumeration
      // order; the same target list is returned.
      target.clear();
      ResizableList.ListEnumerator<T> enumerator = source.listEnumerator();

      try {
         while(enumerator.hasNext()) {
            Object item = enumerator.next();
            target.add(item);
         }
      } finally {
         // Disposal runs in a finally block, so the enumerator is released even when an add
         // throws.
         if (ComponentLookup.isInstanceOf(enumerator, Disposable.class)) {
            enumerator.dispose();
         }

      }

      return target;
   }

   static {
      // Primitive and boxed types share one codec instance.
      BooleanCodec booleanCodec = new BooleanCodec();
      codecs.add(ComponentLookup.typeOf(boolean.class), booleanCodec);
      codecs.add(ComponentLookup.typeOf(Boolean.class), booleanCodec);
      IntCodec intCodec = new IntCodec();
      codecs.add(ComponentLookup.typeOf(int.class), intCodec);
      codecs.add(ComponentLookup.typeOf(Integer.class), intCodec);
      FloatCodec floatCodec = new FloatCodec();
      codecs.add(ComponentLookup.typeOf(float.class), floatCodec);
      codecs.add(ComponentLookup.typeOf(Float.class), floatCodec);
      DoubleCodec doubleCodec = new DoubleCodec();
      codecs.add(ComponentLookup.typeOf(double.class), doubleCodec);
      codecs.add(ComponentLookup.typeOf(Double.class), doubleCodec);
      codecs.add(ComponentLookup.typeOf(String.class), new StringCodec());
      codecs.add(ComponentLookup.typeOf(byte[].class), new ByteArrayCodec());
      codecs.add(ComponentLookup.typeOf(HashDictionary.class), new RegistryCodec());
      codecs.add(ComponentLookup.typeOf(ResizableList.class), new ComponentCodec());
      codecs.add(ComponentLookup.typeOf(StringValue.class), new StringValueCodec());
   }

   abstract static class CodecBase<T1> extends KeyedItem {
      private CodecBase() {
      }

      /**
       * The marker byte is ignored; it only selects this package-visible constructor, because the
       * no-argument one is private.
       */
      CodecBase(byte marker) {
         this();
      }
   }
}
