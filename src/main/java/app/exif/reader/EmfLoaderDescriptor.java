/*
 * Matches input whose EmfRecordReader reports a plus record, hands matching input to a
 * CompositeLoaderFactory, and reports 4096 as its timestamp.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageEncoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.StringUtils2;
import app.bytecode.writer.EmfRecordReader;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

public class EmfLoaderDescriptor implements ImageEncoder {

    @Override
    public boolean matches(SubStream input, ImageState options) {
        boolean valueOrDefault = false;
        try {
            // Rewinding first makes the check start from the beginning of the stream wherever
            // earlier reads left it.
            input.rewind();
            EmfRecordReader er = new EmfRecordReader(input);
            valueOrDefault = er.hasPlusRecord();
        } catch (RuntimeException ex) {
            // A RuntimeException while reading records is logged and counts as no match instead of
            // propagating.
            Logger2.log(StringUtils2.concatStrings("Exception on EmfLoaderDescriptor.CanLoad: ", ex.toString()));
        }
        // Rewinding on both the success and failure paths leaves the stream at its start for
        // whatever reads it next.
        input.rewind();
        return valueOrDefault;
    }

    @Override
    public Resolver createOpener() {
        return new CompositeLoaderFactory();
    }

    @Override
    public long getTimestamp() {
        return 1 << 12;
    }
}
