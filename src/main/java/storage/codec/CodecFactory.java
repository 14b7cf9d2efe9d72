/*
 * Chooses, once per element class, the ArrayCodec that getCodec returns. Primitives map to
 * fixed-width codecs. Classes assignable to ElementFactory or marked Persistable go through the
 * FontSet, and Registered classes go through BinaryFormatter. Boolean and Character
 * get one-byte and two-byte codecs. Number subclasses are refused, and everything else falls back
 * to Java serialization.
 */
package storage.codec;

import app.geometry.matrix.ElementFactory;
import app.ixtatro.Persistable;
import app.ixtatro.FontSet;
import image.png.util.Registered;
import psd.error.ArgumentNullException;
import psd.error.InvalidOperationException;

public class CodecFactory {

    private ArrayCodec codec;

    public CodecFactory(Class clazz, FontSet valueCopier) {

        if (clazz == null) {
            throw new ArgumentNullException("SaverLoaderFactory: type == null");
        } else {
            if (clazz.isPrimitive()) {

                // void.class is primitive but matches no branch here, so it ends with the
                // serializing fallback.
                if (clazz == byte.class) {
                    codec = new ByteArrayCodec();
                } else if (clazz == short.class) {
                    codec = new ShortArrayCodec();
                } else if (clazz == int.class) {
                    codec = new IntArrayCodec();
                } else if (clazz == long.class) {
                    codec = new LongArrayCodec();
                } else if (clazz == float.class) {
                    codec = new FloatArrayCodec();
                } else if (clazz == double.class) {
                    codec = new DoubleArrayCodec();
                } else if (clazz == boolean.class) {
                    codec = new BooleanArrayCodec();
                } else if (clazz == char.class) {
                    codec = new CharArrayCodec();
                }
            } else {

                // ElementFactory or Persistable wins over Registered because this test runs first.
                if (!ElementFactory.class.isAssignableFrom(clazz) && clazz.getAnnotation(Persistable.class) == null) {
                    if (clazz.getAnnotation(Registered.class) != null) {
                        codec = new RecursiveArrayCodec();
                    } else {

                        // Runs after the Registered test, so a Registered Number subclass still
                        // gets a codec; Integer, for example, throws here.
                        if (Number.class.isAssignableFrom(clazz)) {

                            throw new InvalidOperationException("Invalid storage class: " + clazz.getName());
                        }

                        if (clazz == Boolean.class) {
                            codec = new BoxedBooleanArrayCodec();
                        } else if (clazz == Character.class) {
                            codec = new CharacterArrayCodec();
                        }
                    }
                } else {
                    // valueCopier is not checked here; CopyingArrayCodec rejects null.
                    codec = new CopyingArrayCodec(valueCopier);
                }
            }

            // Catches void and every reference class not listed above, such as String.
            if (codec == null) {
                codec = new SerializingArrayCodec();
            }
        }
    }

    public ArrayCodec getCodec() {
        return this.codec;
    }
}
