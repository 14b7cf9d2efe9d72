/*
 * The encoder parameter categories an image writer looks for among the frames it is given.
 */
package app.image.metafile;

public final class ParameterTypes {

    /** The save flag, whose long value 18 asks for all frames to be written into one file. */
    public static final ConstructorInfo LONG_TYPE = ConstructorInfo.SAVE_FLAG;

    private ParameterTypes() {
    }
}
