/*
 * Runs dictionary lookup and translation end to end against a local HTTP server from
 * stubs.WebServices. Port 0 lets the system pick a free port, and the two system properties point
 * the editor's requests at that server before any window opens. Each test waits, through await,
 * for answers that come back after loading.
 */
package net.obsavan.cfte;

import static net.obsavan.cfte.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.obsavan.cfte.api.model.Language;
import net.obsavan.cfte.ui.component.EnumBox;
import net.obsavan.cfte.ui.pane.WordActionTextArea;
import net.obsavan.cfte.ui.popup.LoadingMenu;

/**
 * Dictionary and translation jobs against the loopback stand-in in stubs/.
 */
class WebServicesTest {
    private static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        server = stubs.WebServices.start(0);
        String base = "http://localhost:" + server.getAddress().getPort();
        System.setProperty("cfte.dictionary.url", base + "/api/v2/entries/en/");
        System.setProperty("cfte.translate.url", base + "/exec");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    /** Right-click on the word, Dictionary > Search in dictionary; gives the popup after loading. */
    private static JPopupMenu searchInDictionary(WordActionTextArea editor, String word) throws Exception {
        // Selecting 1 to 1 leaves the caret inside the word, so the menu acts on it.
        JPopupMenu menu = rightClick(editor, word, 1, 1);
        edt(() -> { button(menu, "Search in dictionary").doClick(); return null; });
        // Waits until a popup shows that is no longer the loading one; null keeps await polling.
        return await(() -> shownPopup() instanceof LoadingMenu ? null : shownPopup());
    }

    private static boolean hasLabel(JPopupMenu menu, String text) {
        // contains rather than equals, because some labels wrap their text in HTML, as
        // MeaningPanel does.
        return find(menu, JLabel.class, l -> l.getText().contains(text)) != null;
    }

    @Test
    void searchInDictionaryShowsEntriesOrUnknownWord() throws Exception {
        WordActionTextArea editor = editor(openEditor());
        JPopupMenu entry = searchInDictionary(editor, "hello");
        assertTrue(hasLabel(entry, "Phonetics: /həˈləʊ/"));
        assertTrue(hasLabel(entry, "interjection"));
        assertTrue(hasLabel(entry, "Example: Hello, is anyone there?"));

        JPopupMenu entries = searchInDictionary(editor, "bank");
        // Counts only top-level submenus named "bank", of which there must be two.
        assertEquals(2, Arrays.stream(entries.getComponents()).filter(c -> c instanceof JMenu m && m.getText().equals("bank")).count());

        assertTrue(hasLabel(searchInDictionary(editor, "qwzx"), "Unknown Word"));
    }

    @SuppressWarnings("unchecked")
    private static EnumBox<Language> box(JDialog dialog, int index) {
        // Index 0 picks the box at child 1 of its parent, and index 1 the box at child 3.
        return (EnumBox<Language>) find(dialog, EnumBox.class, b -> b.getParent().getComponent(1 + 2 * index) == b);
    }

    private static JDialog openTranslate(JFrame frame) throws Exception {
        // Everything is selected first, so the whole text is what the dialog translates and what
        // Replace Selected later overwrites.
        edt(() -> { editor(frame).selectAll(); return null; });
        clickLater(button(frame.getJMenuBar(), "Translate"));
        return dialog("Translation");
    }

    private static void awaitOutput(JDialog dialog, String text) throws Exception {
        // The output area is the first non-editable text area; await keeps polling while equals
        // returns false.
        await(() -> find(dialog, JTextArea.class, a -> !a.isEditable()).getText().equals(text));
    }

    @Test
    void translateSelectionReplaceSwapAndRememberLanguages() throws Exception {
        JFrame frame = openEditor();
        edt(() -> { editor(frame).setText("Hello world"); return null; });
        JDialog dialog = openTranslate(frame);
        // The dialog shows output on opening, before any language is chosen, and here it equals
        // the input.
        awaitOutput(dialog, "Hello world");
        edt(() -> {
            box(dialog, 0).setSelectedItem(Language.English);
            box(dialog, 1).setSelectedItem(Language.French);
            // The root pane's default button starts a translation with the new languages.
            dialog.getRootPane().getDefaultButton().doClick();
            return null;
        });
        awaitOutput(dialog, "Bonjour monde");
        edt(() -> { button(dialog, "Replace Selected").doClick(); return null; });
        assertEquals("Bonjour monde", editor(frame).getText());

        edt(() -> { button(dialog, "Swap").doClick(); return null; });
        assertEquals(Language.French, box(dialog, 0).getSelectedItem());
        assertEquals(Language.English, box(dialog, 1).getSelectedItem());
        // After Swap exchanges the two boxes, the output returns to "Hello world".
        awaitOutput(dialog, "Hello world");
        edt(() -> { dialog.dispose(); return null; });

        // The next dialog keeps the languages and translates the selection at once.
        JDialog next = openTranslate(frame);
        assertEquals(Language.French, box(next, 0).getSelectedItem());
        awaitOutput(next, "Hello world");
    }
}
