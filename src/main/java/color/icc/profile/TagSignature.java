/*
 * Has no members; its static block registers the tag signature name table with BitFlags.
 */
package color.icc.profile;

import image.png.util.BitFlags;

public final class TagSignature extends BitFlags
{
    static
    {
        BitFlags.register(new TagSignatureRegistry(TagSignature.class, Integer.class));
    }

    private TagSignature()
    {
    }
}
