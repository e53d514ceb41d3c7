/*
 * Checks find-and-replace highlighting and spell-check underlines in a real editor window. Match
 * marks are told apart from underlines by painter class, and the focused match from the others by
 * colour: orange for the focused one, yellow for the rest.
 */
package net.obsavan.cfte;

import static net.obsavan.cfte.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.obsavan.cfte.ui.highlight.impl.ColorLightPainter;
import net.obsavan.cfte.ui.highlight.impl.IssueLightPainter;
import net.obsavan.cfte.ui.pane.WordActionTextArea;

class HighlightTest {
    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    private static List<Highlighter.Highlight> marks(WordActionTextArea editor, Class<?> painter) {
        // Later assertions index this list, so they depend on getHighlights listing matches in the
        // order they were added.
        return Arrays.stream(editor.getHighlighter().getHighlights()).filter(h -> painter.isInstance(h.getPainter())).toList();
    }

    private static Color color(Highlighter.Highlight mark) {
        return ((ColorLightPainter) mark.getPainter()).getColor();
    }

    /** Opens Edit > Find and Replace on "catcat cat" and searches "cat". */
    private static JDialog search(JFrame frame, String replacement) throws Exception {
        edt(() -> { editor(frame).setText("catcat cat"); return null; });
        clickLater(button(frame.getJMenuBar(), "Find and Replace"));
        JDialog dialog = dialog("Search And Replace");
        edt(() -> {
            find(dialog, JTextField.class, f -> true).setText("cat");
            // Order matters: once the first field holds "cat", the first empty field is the
            // replacement field.
            find(dialog, JTextField.class, f -> f.getText().isEmpty()).setText(replacement);
            return null;
        });
        return dialog;
    }

    @Test
    void findMarksMatchesJumpsReplacesOnceAndCancelClears() throws Exception {
        JFrame frame = openEditor();
        WordActionTextArea editor = editor(frame);
        JDialog dialog = search(frame, "kitten");
        List<Highlighter.Highlight> marks = marks(editor, ColorLightPainter.class);
        // "catcat cat" holds "cat" at 0, 3 and 7, and the marks are there without any search
        // button being pressed.
        assertEquals(3, marks.size());
        assertEquals(0, editor.getCaretPosition());
        assertEquals(Color.ORANGE, color(marks.get(0)));
        assertEquals(Color.YELLOW, color(marks.get(1)));

        edt(() -> { button(dialog, "Jump to next").doClick(); return null; });
        // Jump to next moves the caret to the second match at 3 and hands the orange focus colour
        // to it.
        assertEquals(3, editor.getCaretPosition());
        assertEquals(Color.YELLOW, color(marks.get(0)));
        assertEquals(Color.ORANGE, color(marks.get(1)));

        // Replace takes the focused match, and the focus moves on to the next one.
        edt(() -> { button(dialog, "Replace").doClick(); return null; });
        // Replacing the match at 3 gives "catkitten cat"; "catkitten" is 9 long, so the last "cat"
        // starts at 10, where the caret lands.
        assertEquals("catkitten cat", editor.getText());
        assertEquals(2, marks(editor, ColorLightPainter.class).size());
        assertEquals(10, editor.getCaretPosition());

        edt(() -> { button(dialog, "Cancel").doClick(); return null; });
        assertTrue(marks(editor, ColorLightPainter.class).isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    void replaceAllReplacesEveryMatch() throws Exception {
        JFrame frame = openEditor();
        JDialog dialog = search(frame, "kitten");
        edt(() -> { button(dialog, "Replace All").doClick(); return null; });
        assertEquals("kittenkitten kitten", editor(frame).getText());
        assertTrue(marks(editor(frame), ColorLightPainter.class).isEmpty());

        // "aa" matches "aaa" at 0 and 1; once the first is replaced the second is gone.
        edt(() -> {
            editor(frame).setText("aaa x");
            // The search field is found by its text "cat"; the replacement field still holds
            // "kitten" from search.
            find(dialog, JTextField.class, f -> f.getText().equals("cat")).setText("aa");
            button(dialog, "Replace All").doClick();
            return null;
        });
        assertEquals("kittena x", editor(frame).getText());
    }

    @Test
    void searchWordFindsTheWordAtTheCaret() throws Exception {
        WordActionTextArea editor = editor(openEditor());
        // Selecting 5 to 5 puts the caret at the end of "a cat", just after the word, which Search
        // Word still takes as "cat".
        clickLater(button(rightClick(editor, "a cat", 5, 5), "Search Word"));
        JDialog dialog = dialog("Search And Replace");
        assertEquals("cat", edt(() -> find(dialog, JTextField.class, f -> true).getText()));
        assertEquals(1, marks(editor, ColorLightPainter.class).size());
        // Jumping from the only match back to itself keeps it focused.
        edt(() -> { button(dialog, "Jump to next").doClick(); return null; });
        assertEquals(Color.ORANGE, color(marks(editor, ColorLightPainter.class).get(0)));
    }

    @Test
    void spellCheckMarksUnknownWordWithTooltip() throws Exception {
        JFrame frame = openEditor();
        WordActionTextArea editor = editor(frame);
        edt(() -> { editor.replaceSelection("This is wrold"); return null; });
        // The underline does not show at once, so await polls for the first IssueLightPainter
        // highlight.
        Highlighter.Highlight mark = await(() -> marks(editor, IssueLightPainter.class).stream().findFirst().orElse(null));
        // In "This is wrold" the word "wrold" runs from 8 to 13.
        assertEquals(8, mark.getStartOffset());
        assertEquals(13, mark.getEndOffset());

        String tooltip = edt(() -> {
            // Offset 10 lies inside "wrold"; adding 1 to the character's corner puts the mouse
            // inside that character.
            Point p = editor.modelToView2D(10).getBounds().getLocation();
            return editor.getToolTipText(new MouseEvent(editor, MouseEvent.MOUSE_MOVED, 0, 0, p.x + 1, p.y + 1, 0, false));
        });
        assertEquals("<html>Unknown word<br>Do you mean world?</html>", tooltip);
        // At 2,2, near the top left corner and over no underline, the editor gives no tooltip.
        assertNull(edt(() -> editor.getToolTipText(new MouseEvent(editor, MouseEvent.MOUSE_MOVED, 0, 0, 2, 2, 0, false))));
    }
}
