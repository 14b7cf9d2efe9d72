/*
 * Content stream whose resourceType returns 4; all other behaviour comes from ContentStream.
 */
package pdf.writer;

class EncodedStream extends ContentStream
{
    EncodedStream(DocumentContext context)
    {
        super(context);
    }

    @Override
    final int resourceType()
    {
        return 4;
    }
}
