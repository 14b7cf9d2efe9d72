/*
 * Adds nothing to PsdChannelWriter and inherits all its behavior unchanged.
 */
package app.psd.document;

public class ExtendedPathRecord extends PsdChannelWriter
{
	
}
