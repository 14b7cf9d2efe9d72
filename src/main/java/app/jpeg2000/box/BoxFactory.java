/*
 * Peeks at the box type without consuming it, rewinding so the chosen reader starts at the length
 * field; unrecognised types, including 0, fall back to a raw box.
 */
package app.jpeg2000.box;

import app.file.ByteStream;

public final class BoxFactory
{

    public static Box read(ByteStream stream)
    {
        long position = stream.position2();

        int boxType = Box.readType(stream);

        stream.setPosition(position);

        switch (boxType)
        {
            case 1668246642:
                return new TypedBox();
            case 1970628964:
                return new ProfileBox();
            case 0:
                return new RawBox();
            default:
                return new RawBox();
        }

    }
}
