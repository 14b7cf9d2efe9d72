/*
 * Models a PDF comment node whose text is stored without the leading '%' or the trailing line
 * feed. The constructor rejects text that contains a line feed, and recognition checks for a
 * leading '%'. The nested CommentSerializer writes the node as '%' plus the text plus '\n', and
 * when reading it fills the text of an existing node. Both write entry points share writeComment,
 * which can also record the writer position where the comment starts.
 */
package app.codec.number;

import app.arrays.OutOfRangeException;
import app.arrays.TypeInfo;
import app.bitstream.ByteCharHelper;
import app.collect.Types;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import codec.state.Element2;
import codec.state.NodeEncoder;
import codec.state.SerializationException;
import pdf.factory.PdfObjectFactory;
import pdf.graphics.PdfUtils;

/** PDF 注释：以 % 开头，写出时以换行结尾。*/
public final class PdfComment extends AbstractNode implements PdfCommentable, Element2
{
    /**
     * Shared by every instance and built once from the serializer class; getHeader hands it out.
     */
    private static TypeInfo typeInfo = Types.forClass(CommentSerializer.class);
    @Override
    public final NodeEncoder getEncoder() {return new CommentSerializer();}

    @Override
    public final TypeInfo getHeader() {return typeInfo;}

    @Override
    public final Object getValue() {return text;}

    @Override
    public final int typeCode()
    {
        // Matches the Comment entry in PdfObjectType.
        return 4;
    }

    @Override
    protected final PdfObject createEmpty()
    {
        return PdfObjectFactory.createComment(text);
    }

    @Override
    public final int getType2()
    {
        return this.typeCode();
    }

    public PdfComment()
    {
        // The default text has no line feed, so it passes the constructor check.
        this("nocomment");
    }

    public PdfComment(String comment)
    {
        // The written form ends at the first '\n', so an embedded line feed would split the
        // comment when it is read back.
        if (ByteCharHelper.contains(comment, PdfUtils.repeatChar('\n', 1)))
        {
            throw new OutOfRangeException("comment shouldn't containes LINE FEED(\\n) character.");
        }
        text = comment;
    }

    private String text;

    public static String getText(PdfComment comment)
    {
        return comment.text;
    }

    @Override
    public final void setValue(Object value)
    {
        this.text = ((String) value);
        this.notifyParent(true);
        this.notifyParent(true);
    }

    @Override
    public final boolean accepts(byte[] bytes)
    {
        // Only the first byte is checked, so the array must be non-empty; masking with 0xFF keeps
        // the value in 0–255 before the char comparison.
        return ((char) (bytes[0] & 0xFF)) == '%';
    }

    @Override
    public final boolean acceptsReader(ByteReader reader)
    {
        byte value = reader.peekByte();
        return accepts(new byte[]{value});
    }

    static class CommentSerializer implements NodeEncoder
    {
        /**
         * When trackPosition is set, position[0] receives the writer's position before anything is
         * written; the text "abc" is then written as "%abc\n", five characters.
         */
        private static void writeComment(ByteWriter writer, PdfObject value, boolean trackPosition, long[] position)
        {
            try
            {
                PdfComment comment = (PdfComment) value;
                if (trackPosition)
                {
                    position[0] = writer.getPosition();
                }
                String comen = PdfComment.getText(comment);
                String str =  PdfUtils.concatObjects(PdfUtils.repeatChar('%',1), comen , '\n');
                writer.writeString(str);
            }
            catch (ClassCastException ex)
            {throw new SerializationException(ex.getMessage());}
        }

        @Override
        public void writeWithLengths(ByteWriter writer, PdfObject value, long[] position)
        {
            // Zeroed first, then overwritten by writeComment with the start position.
            position[0] = 0L;
            writeComment(writer, value, true, position);
        }

        @Override
        public void write(ByteWriter writer, PdfObject value)
        {
            writeComment(writer, value, false, new long[]{0l});
        }

        @Override
        public void writeTokens(ByteReader reader, PdfObject[] value)
        {
            try
            {
                String start = PdfUtils.charsToString(new char[]{});
                String end = PdfUtils.charsToString(new char[]{});
                // The caller supplies the target node in value[0], and its text is replaced in
                // place; any other node type there surfaces as a SerializationException.
                PdfComment comment = (PdfComment) value[0];
                comment.text = reader.readUntilAny(new String[]{start}, new String[]{end,
                        PdfUtils.charsToString(new char[]{})}, false);
            }
            catch (ClassCastException ex)
            {throw new SerializationException(ex.getMessage());}
        }
    }
}
