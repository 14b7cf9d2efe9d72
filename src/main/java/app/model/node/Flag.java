/*
 * The media a style sheet or an @media rule applies to, as DeclarationList keeps them: the media
 * query expressions in order and their CSS text.
 */
package app.model.node;

public interface Flag {

   String getCssText();
}
