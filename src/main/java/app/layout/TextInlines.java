/*
 * A text drawn as it is into a form's content: one line at the lower left of the box, inside the
 * 2-unit padding the field appearances keep, in the font the content last selected with Tf. The
 * text object is wrapped in q and Q, so it leaves the graphics state as it found it. Nothing is
 * drawn when the content selects no font.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

final class TextInlines {
    private final String text;

    TextInlines(String text) {
        this.text = text;
    }

    void render(FormXObject form) {
        OperatorList content = form.getContent();
        DrawOp font = null;
        for (DrawOp op : content) {
            if (op instanceof DrawOp.SetFont) {
                font = op;
            }
        }
        if (font == null) {
            return;
        }
        List<DrawOp> ops = new ArrayList<DrawOp>();
        ops.add(new DrawOp.SaveState());
        ops.add(new DrawOp.BeginText());
        ops.add(new DrawOp.SetFont(-1, font.getCommand()));
        ops.add(new DrawOp.MoveText(2.0, 2.0));
        ops.add(new DrawOp.ShowText(text));
        ops.add(new DrawOp.EndText());
        ops.add(new DrawOp.RestoreState());
        content.addAll(ops);
    }
}
