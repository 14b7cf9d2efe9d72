/*
 * Task whose execute passes each received Content to the handleContent method of the
 * AsyncConnection given at construction.
 */
package app.http.codec;

import image.png.util.Content;
import image.png.util.Task;

/**
Forwards received content to its owner.
*/
final class CompletionListener extends Task
    {
        CompletionListener(AsyncConnection owner)
    {
        _owner = owner;
    }
    @Override
    public final void execute(Content data)
    {
        _owner.handleContent(data);
    }
    private AsyncConnection _owner;
}
