/*
 * An abstract stream that declares only two shared statics, built once when the class is
 * initialized: a UTC DateTime for the start of 1970 and an iso-8859-1 TextCodec obtained from ValueFactory.
 */
package app.stream;

import app.array2.DateTime;
import app.array2.Disposable;
import app.model.factory.ValueFactory;
import app.file.ByteStream;
import app.encoding.TextCodec;

public abstract class CharStringTree extends ByteStream implements Disposable {
    static DateTime epoch = new DateTime(1970, 1, 1, 0, 0, 0, 0,
            DateTime.UTC);
    static TextCodec latin1 = ValueFactory.forName("iso-8859-1");
}
