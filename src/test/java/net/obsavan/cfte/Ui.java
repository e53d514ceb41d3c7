/*
 * Runs code on the Swing event thread and lets the test thread wait for windows, dialogs and
 * popups to appear. Every UI read or write goes through edt, await repeats such a read until it
 * yields something, and find walks a component tree; the other helpers build on these three.
 */
package net.obsavan.cfte;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import net.obsavan.cfte.ui.pane.WordActionTextArea;

/**
 * Drives the editor's windows from a test thread as a user would, and answers its dialogs.
 */
final class Ui {
    /**
     * Blocks until task ends on the event thread; it must be called off that thread, where
     * invokeAndWait throws. Exceptions are rethrown unchanged; an Error from the task comes back
     * wrapped by invokeAndWait.
     */
    static <T> T edt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    /** Polls on the event thread until task gives something other than null or false. */
    static <T> T await(Callable<T> task) throws Exception {
        // Polls every 50 milliseconds for up to 15 seconds; a false result counts as not ready, so
        // a Boolean task waits for true.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            T value = edt(task);
            if (value != null && !Boolean.FALSE.equals(value)) return value;
        }
        throw new AssertionError("timed out");
    }

    /** Clicks without waiting, for an item that opens a modal window. */
    static void clickLater(AbstractButton button) {
        // doClick inside edt would not return while a modal dialog it opened is showing, so the
        // test thread could never go on to answer it.
        SwingUtilities.invokeLater(button::doClick);
    }

    static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        // A JMenu's items live in its popup menu, not among its own components, so the search goes
        // through getPopupMenu.
        Component[] children = root instanceof JMenu menu ? new Component[]{menu.getPopupMenu()}
                : root instanceof Container container ? container.getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, type, test);
            if (found != null) return found;
        }
        return null;
    }

    static AbstractButton button(Component root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Waits for a shown window holding a component of the type. */
    static <T extends Component> T inWindow(Class<T> type) throws Exception {
        return await(() -> {
            for (Window window : Window.getWindows()) {
                T found = window.isShowing() ? find(window, type, c -> true) : null;
                if (found != null) return found;
            }
            return null;
        });
    }

    /** Waits for a shown dialog with the title. */
    static JDialog dialog(String title) throws Exception {
        return await(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog d && d.getTitle().equals(title)).map(w -> (JDialog) w).findFirst().orElse(null));
    }

    /** The popup menu shown last, or null where none shows. */
    static JPopupMenu shownPopup() {
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        // The first element of the selected menu path is the open popup; an empty path means no
        // menu is open.
        return path.length > 0 && path[0] instanceof JPopupMenu menu && menu.isShowing() ? menu : null;
    }

    /** Puts text in the editor, selects from start to end, then right-clicks it. */
    static JPopupMenu rightClick(WordActionTextArea editor, String text, int start, int end) throws Exception {
        edt(() -> {
            editor.setText(text);
            editor.select(start, end);
            // Both press and release carry the popup-trigger flag, so whichever event the look and
            // feel checks opens the menu.
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                editor.dispatchEvent(new MouseEvent(editor, id, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            }
            return null;
        });
        return await(Ui::shownPopup);
    }

    static JFrame openEditor() throws Exception {
        return edt(() -> {
            Main.openWindow();
            Window[] windows = Window.getWindows();
            // The newest window is taken as the one just opened; the cast fails if it is not a
            // JFrame.
            return (JFrame) windows[windows.length - 1];
        });
    }

    static WordActionTextArea editor(JFrame frame) {
        return find(frame, WordActionTextArea.class, c -> true);
    }

    static void chooseFile(File file) throws Exception {
        JFileChooser chooser = inWindow(JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(file);
            // approveSelection closes the chooser as if its approve button were pressed, so the
            // blocked open or save call gets the file.
            chooser.approveSelection();
            return null;
        });
    }

    /** Closes the message dialog shown and gives its message. */
    static Object answerMessage() throws Exception {
        JOptionPane pane = inWindow(JOptionPane.class);
        return edt(() -> {
            Object message = pane.getMessage();
            // Setting a value closes the pane's dialog, as pressing OK would.
            pane.setValue(JOptionPane.OK_OPTION);
            return message;
        });
    }

    static void closeAll() throws Exception {
        edt(() -> {
            // Clearing the selected path closes any popup left open, so shownPopup in the next
            // test cannot see it.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (Window window : Window.getWindows()) window.dispose();
            return null;
        });
    }
}
