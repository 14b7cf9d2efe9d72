/*
 * The lookup-table slot of an EncoderContext. Declares no fields or methods, so an instance carries
 * only its identity.
 */
package gif.encode.state;

public final class PropertyBase
{
}
