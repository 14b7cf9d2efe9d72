package app.codec.number;

public interface PdfCommentable extends PdfObject {}
