/*
 * Holds the qualified XMP media-management property names as constants. Each static block runs
 * once, in textual order, when the class is initialized. Each block passes the "xmpMM" prefix and
 * a colon-led local name to StringUtils2.concatStrings and stores the result in the field declared
 * just above it.
 */
package app.xmp;

import app.array2.StringUtils2;

public final class XmpMmNames {

    public static final String documentId;

    static {
        String s = "xmpMM";

        documentId = StringUtils2.concatStrings(s, ":DocumentID");
    }

    public static final String derivedFrom;

    static {
        String s_1 = "xmpMM";

        derivedFrom = StringUtils2.concatStrings(s_1, ":DerivedFrom");
    }

    public static final String originalDocumentId;

    static {
        String s_2 = "xmpMM";

        originalDocumentId = StringUtils2.concatStrings(s_2, ":OriginalDocumentID");
    }

    public static final String renditionClass;

    static {
        String s_3 = "xmpMM";

        renditionClass = StringUtils2.concatStrings(s_3, ":RenditionClass");
    }

    public static final String renditionParams;

    static {
        String s_4 = "xmpMM";

        renditionParams = StringUtils2.concatStrings(s_4, ":RenditionParams");
    }

    public static final String instanceId;

    static {
        String s_5 = "xmpMM";

        instanceId = StringUtils2.concatStrings(s_5, ":InstanceID");
    }
}
