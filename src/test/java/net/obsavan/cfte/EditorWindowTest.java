/*
 * Drives a real editor window through the Ui helpers: menus and icon, opening a file, Save binding
 * a file after its first chooser, Save As leaving Save unbound, a second window, and line
 * selection from the line-number bar. closeAll disposes every window after each test, so searches
 * by type find only the current test's components.
 */
package net.obsavan.cfte;

import static net.obsavan.cfte.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.obsavan.cfte.ui.component.TextAreaRowBar;
import net.obsavan.cfte.ui.pane.WordActionTextArea;

class EditorWindowTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so written files never
     * clash between tests.
     */
    @TempDir
    Path dir;

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    /**
     * Casts every menu child to JMenuItem, so a separator in a menu would fail the test with a
     * ClassCastException.
     */
    private static List<String> items(JMenu menu) {
        return Arrays.stream(menu.getMenuComponents()).map(c -> ((JMenuItem) c).getText()).toList();
    }

    @Test
    void startShowsEditorWindowWithMenusAndIcon() throws Exception {
        JFrame frame = openEditor();
        assertEquals("TextEditor", frame.getTitle());
        assertTrue(frame.isShowing());
        assertNotNull(frame.getIconImage());
        assertEquals(List.of("Open", "Save", "Save As", "New Window"), items(frame.getJMenuBar().getMenu(0)));
        assertEquals(List.of("Find and Replace", "Translate"), items(frame.getJMenuBar().getMenu(1)));
        assertNotNull(find(frame, TextAreaRowBar.class, c -> true));
    }

    @Test
    void openPutsFileTextInEditor() throws Exception {
        JFrame frame = openEditor();
        File file = Files.writeString(dir.resolve("a.txt"), "one\ntwo").toFile();
        clickLater(button(frame.getJMenuBar(), "Open"));
        chooseFile(file);
        // The editor may still be empty right after the chooser closes, so await polls until it
        // holds text.
        assertEquals("one\ntwo", await(() -> editor(frame).getText().isEmpty() ? null : editor(frame).getText()));
    }

    @Test
    void saveAsksForFileOnceThenWritesToIt() throws Exception {
        JFrame frame = openEditor();
        WordActionTextArea editor = editor(frame);
        File file = dir.resolve("new.txt").toFile();
        edt(() -> { editor.setText("first"); return null; });
        clickLater(button(frame.getJMenuBar(), "Save"));
        chooseFile(file);
        assertEquals("Success", answerMessage());
        assertEquals("first", Files.readString(file.toPath()));

        edt(() -> { editor.setText("second"); return null; });
        // No chooseFile here: had Save asked for a file again, no message pane would appear and
        // answerMessage would time out after 15 seconds.
        clickLater(button(frame.getJMenuBar(), "Save"));
        assertEquals("Success", answerMessage());
        assertEquals("second", Files.readString(file.toPath()));
    }

    @Test
    void saveAsWritesChosenFileAndKeepsBinding() throws Exception {
        JFrame frame = openEditor();
        edt(() -> { editor(frame).setText("text"); return null; });
        File file = dir.resolve("copy.txt").toFile();
        clickLater(button(frame.getJMenuBar(), "Save As"));
        chooseFile(file);
        assertEquals("Success", answerMessage());
        assertEquals("text", Files.readString(file.toPath()));

        // No file was bound, so Save still asks for one; a file that can't be written is reported.
        clickLater(button(frame.getJMenuBar(), "Save"));
        // The folder "missing" does not exist under dir, so the write fails and the editor reports
        // Error.
        chooseFile(dir.resolve("missing/dir.txt").toFile());
        assertEquals("Error", answerMessage());
    }

    @Test
    void newWindowOpensAnotherEditor() throws Exception {
        JFrame frame = openEditor();
        // New Window opens a frame without blocking, so a direct doClick inside edt is enough.
        edt(() -> { button(frame.getJMenuBar(), "New Window").doClick(); return null; });
        // Frame.getFrames also lists frames disposed by earlier tests, so only showing frames
        // titled TextEditor are counted.
        long editors = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals("TextEditor")).count();
        assertEquals(2, editors);
    }

    @Test
    void lineBarHasLabelPerLineAndClickSelectsLine() throws Exception {
        JFrame frame = openEditor();
        WordActionTextArea editor = editor(frame);
        TextAreaRowBar bar = find(frame, TextAreaRowBar.class, c -> true);
        edt(() -> { editor.setText("a\nbb\nc"); return null; });
        // Three lines give three labels; the label at index 1 reads "1", and clicking it selects
        // the second line, "bb" with its newline.
        assertEquals(3, bar.getComponentCount());
        JLabel label = (JLabel) bar.getComponent(1);
        assertEquals("1", label.getText());
        edt(() -> {
            label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        assertEquals("bb\n", editor.getSelectedText());
    }
}
