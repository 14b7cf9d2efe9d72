/*
 * Abstract Block subtype with no members; base of payload types such as ByteData.
 */
package app.anim;

public abstract class Data extends Block
{

}
