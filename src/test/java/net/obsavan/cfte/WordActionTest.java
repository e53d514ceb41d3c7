/*
 * Drives the editor's word actions through the live Swing UI: which items the right-click menu
 * holds for a span of text, replacing a word with a picked similar word, and suggestion popups
 * that appear while typing. Each test opens its own editor window, runs component calls through
 * edt and polls with await. The typing test sends real key events with java.awt.Robot, so it needs
 * a display and keyboard focus.
 */
package net.obsavan.cfte;

import static net.obsavan.cfte.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.obsavan.cfte.ui.pane.WordActionTextArea;
import net.obsavan.cfte.ui.popup.WordSuggestPopup;

class WordActionTest {
    /**
     * Closing every window after each test keeps a menu or popup from one test from being found by
     * the next.
     */
    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    @Test
    void rightClickMenuHoldsBaseItemsAndDictionaryForWord() throws Exception {
        WordActionTextArea editor = editor(openEditor());
        // The span 4 to 4 covers no letter of "cat ", so only base items such as Paste are
        // expected, not Copy or word actions.
        JPopupMenu menu = rightClick(editor, "cat ", 4, 4);
        assertNotNull(button(menu, "Paste"));
        assertNull(button(menu, "Copy"));
        assertNull(button(menu, "Dictionary"));

        // The span 0 to 3 covers "cat", which brings in Copy and the word actions.
        menu = rightClick(editor, "cat ", 0, 3);
        assertNotNull(button(menu, "Copy"));
        assertNotNull(button(menu, "Search Word"));
        assertNotNull(button(menu, "Translate"));
        assertNotNull(button(menu, "Search in dictionary"));
    }

    @Test
    void similarWordsPickReplacesWord() throws Exception {
        WordActionTextArea editor = editor(openEditor());
        // Offset 4 falls inside "wrold" (w=2, r=3, o=4), so the word actions work on that whole
        // word.
        JPopupMenu menu = rightClick(editor, "a wrold map", 4, 4);
        edt(() -> { button(menu, "Similar words").doClick(); return null; });
        JPopupMenu suggestions = await(() -> shownPopup() instanceof WordSuggestPopup p ? p : null);
        edt(() -> { button(suggestions, "world").doClick(); return null; });
        // Only "wrold" is replaced; the words around it stay.
        assertEquals("a world map", editor.getText());
    }

    @Test
    void suggestionsShowWhileTypingGoesOn() throws Exception {
        JFrame frame = openEditor();
        WordActionTextArea editor = editor(frame);
        JPopupMenu menu = rightClick(editor, "", 0, 0);
        edt(() -> {
            // As a click on the item does, the menu closes and the focus goes back to the text.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            button(menu, "Show suggestion words").doClick();
            return editor.requestFocusInWindow();
        });
        // Robot keys go to whichever component owns focus, so typing waits until the editor has
        // it.
        await(editor::isFocusOwner);

        Robot robot = new Robot();
        // A 30 ms pause after each generated event lets the editor handle one key before the next.
        robot.setAutoDelay(30);
        for (int key : new int[]{KeyEvent.VK_W, KeyEvent.VK_R, KeyEvent.VK_O}) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        await(() -> editor.getText().equals("wro"));
        // The first popup is kept so the check below can tell it from the one shown after more
        // typing.
        JPopupMenu suggestions = await(() -> shownPopup() instanceof WordSuggestPopup p ? p : null);
        for (int key : new int[]{KeyEvent.VK_N, KeyEvent.VK_G}) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        // Waiting for all five letters first makes the popup check see the state after the last
        // key.
        await(() -> editor.getText().equals("wrong"));
        // Each key typed in the word shows that word's suggestions anew.
        await(() -> shownPopup() instanceof WordSuggestPopup p && p != suggestions);
    }
}
