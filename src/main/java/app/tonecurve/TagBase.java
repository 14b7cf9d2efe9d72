/*
 * Root of the tag readers: forTag maps a 32-bit type signature to a new, empty reader, and
 * readParams on it parses the tag body, with each subclass rejecting a signature other than its
 * own. Curve-set readers call forTag again for their nested curves.
 */
package app.tonecurve;

import color.icc.profile.IccDataReader;
import icc.transform.ColorUtil;
import psd.error.NotSupportedException;
import app.array2.StringUtils2;

public abstract class TagBase {
    /**
     * Signature read by readParams and compared with the value the subclass expects.
     */
    protected int typeTag;

    // Creates the reader for the given tag type signature.
    public static TagBase forTag(int tagType) {
        TagBase tag;
        switch (tagType) {
            case 1833058592:
                tag = new CurveSetBase();
                break;
            case 1835430961:
                tag = new CurveSetTag();
                break;
            case 1832993312:
                tag = new SampledCurveTag();
                break;
            case 1835430962:
                tag = new LinearCurveTag();
                break;
            // Two signatures both produce a MatrixTag.
            case 1667785060:
            case 1936077618:
                tag = new MatrixTag();
                break;
            case 1885434465:
                tag = new ParametricCurve();
                break;
            case 1668641398:
                tag = new SampledCurve();
                break;
            case 1482250784:
                tag = new CurveTagReader();
                break;
            case 1936287520:
                tag = new CurveTagWriter();
                break;
            default:
                // Unknown signatures throw NotSupportedException, with the type named by
                // ColorUtil.tagTypeName.
                throw new NotSupportedException(StringUtils2.formatInvariant("Tag type {0} is not supported", ColorUtil.tagTypeName(tagType)));
        }

        return tag;
    }

    public abstract void readParams(IccDataReader  stream);
}
