/*
 * Has no members; its static block registers the tag signature name table with MaskFlags.
 */
package color.icc.profile;

import image.png.util.MaskFlags;

public final class TagSignature extends MaskFlags
{
    static
    {
        MaskFlags.register(new TagSignatureRegistry(TagSignature.class, Integer.class));
    }

    private TagSignature()
    {
    }
}
