/*
 * Starts the editor: it installs the dark look-and-feel, then builds one window whose content and
 * menu bar come from a TextEditor, with an icon read from the classpath.
 */
package net.obsavan.cfte;

import com.formdev.flatlaf.FlatDarculaLaf;

import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

import net.obsavan.cfte.ui.pane.TextEditor;

public class Main {
    public static void main(String[] args) throws IOException {
        // This is installed before any component is created so that every Swing component built
        // afterwards uses it.
        FlatDarculaLaf.setup();

        openWindow();
    }

    public static void openWindow() throws IOException {
        JFrame frame = new JFrame("TextEditor");
        TextEditor editor = new TextEditor(frame);
        frame.setContentPane(editor.mainPanel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JMenuBar bar = new JMenuBar();
        editor.initMenuBar(bar);
        frame.setIconImage(getImage("app_icon.png"));

        frame.setJMenuBar(bar);
        // The frame is packed after the menu bar is attached so that the computed size makes room
        // for the bar.
        frame.pack();
        frame.setVisible(true);
    }

    public static Image getImage(String path) throws IOException {
        if (path != null) {
            ClassLoader cl = Main.class.getClassLoader();

            // A resource missing from the classpath makes getResource return null, and
            // ImageIO.read rejects a null URL with IllegalArgumentException.
            return ImageIO.read(cl.getResource(path));
        }

        return null;
    }
}
