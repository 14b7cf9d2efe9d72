/*
 * Interns QName objects so that each prefix, local name and namespace triple maps to one shared
 * instance. It also builds prefix:localName strings through the encoder. A single probe QName and
 * a single char buffer are reused across calls, so calls must not run concurrently on one factory.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.collections.Hashtable2;

/**
 * Provides a way to create and keep <see cref="QName">QName</see> objects.
 */
final class QNameFactory{
    private TextCodec encoder;
    /**
     * This is a lookup key that is reset on every intern call, so a cache hit allocates nothing.
     */
    private QName probe = new QName(
            StringUtils2.Empty,
            StringUtils2.Empty,
            StringUtils2.Empty);

    private Hashtable2 cache = new Hashtable2();
    private char[] buffer;

    /**
     * Initializes a new instance of the class.
     *
     * @param encoder                   String table used for qualified names.
     */
    public QNameFactory(TextCodec encoder){
        this.encoder = encoder;
    }

    /**
     * Gets the instance of the <see cref="QName">QName</see> object.
     *
     * @param prefix                    Prefix part of <see cref="QName">QName</see> object.
     * @param localName                 Local name part of <see cref="QName">QName</see> object.
     * @param nsUri                     Namespace name part of <see cref="QName">QName</see> object.
     * @param copyStrings               Not used.
     *
     * @return                          The instance of the <see cref="QName">QName</see> class.
     */
    public final QName intern(String prefix, String localName, String nsUri, boolean copyStrings){
        // The probe is overwritten before each lookup. Its previous contents do not matter.
        probe.set(prefix, localName, nsUri);

        Object cached = cache.get(probe);
        QName ret = cached instanceof QName ? (QName) cached : null;

        if(ret == null){
            ret = new QName(prefix, localName, nsUri);
            // The new instance is stored as both key and value, so the reused probe never ends up
            // inside the cache.
            cache.putEntry(ret, ret);
        }

        return ret;
    }

    public final String qualify(String prefix, String localName){
        // A null or empty prefix returns the local name unchanged, with no colon.
        if(prefix == null || prefix.length() == 0){
            return localName;
        }

        if(buffer == null){
            // The buffer is created on first use with 20 chars.
            buffer = new char[20];
        }

        // The buffer grows to the larger of the needed length and double its current size. For
        // example, needing 30 chars with a 20-char buffer gives 40, while prefix "xsl" plus local
        // name "template" needs 12 and fits.
        if(buffer.length < prefix.length() + localName.length() + 1){
            buffer = new char[Math.max(
                    prefix.length() + localName.length() + 1,
                    buffer.length << 1)];
        }

        StringUtils2.copyTo(prefix, 0, buffer, 0, prefix.length());
        // The colon sits directly after the prefix, at index prefix.length().
        buffer[prefix.length()] = ':';
        StringUtils2.copyTo(localName, 0, buffer, prefix.length() + 1, localName.length());

        // Only the first prefix + 1 + local name chars are read, so leftovers from longer earlier
        // names are ignored.
        return encoder.fromChars(buffer, 0, prefix.length() + localName.length() + 1);
    }
}
