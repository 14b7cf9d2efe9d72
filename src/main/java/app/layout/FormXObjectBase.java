/*
 * Name tree node bound to a signature context that adds nothing beyond its NameTree base.
 */
package app.layout;

public class FormXObjectBase extends NameTree
{
    FormXObjectBase(SignatureContext document)
    {
        super(document);
    }
}
