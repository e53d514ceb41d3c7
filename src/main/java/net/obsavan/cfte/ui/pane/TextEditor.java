/*
 * Builds the editor window's content: a scroll pane holding a row bar beside a
 * MenuBuilderTextArea, with File and Edit menus and Ctrl+Shift shortcuts added on top. The
 * constructor wires spell checking, dictionary word actions and extra context-menu items into the
 * text area. Menu actions and shortcuts share the save, search and translate helpers. currentFile
 * holds the file last loaded or chosen by Save, so later Saves write there without asking. Text is
 * read and written as raw bytes in the platform default charset.
 */
package net.obsavan.cfte.ui.pane;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

import net.obsavan.cfte.Main;
import net.obsavan.cfte.tool.action.GetSimilarWord;
import net.obsavan.cfte.tool.action.SearchWord;
import net.obsavan.cfte.tool.checker.SpellChecker;
import net.obsavan.cfte.ui.component.TextAreaRowBar;
import net.obsavan.cfte.ui.dialog.SearchReplaceDialog;
import net.obsavan.cfte.ui.dialog.TranslateDialog;

public class TextEditor {
    private JScrollPane editorContainer;
    public MenuBuilderTextArea editor;
    public JPanel mainPanel;
    private TextAreaRowBar rowBar;
    private final JFrame frame;
    /**
     * Null until a file is loaded or Save picks one; Save As writes elsewhere without changing it.
     */
    private File currentFile;



    public TextEditor(JFrame frame) {
        this.frame = frame;
        // setupUI must run first, because it creates editor, rowBar and editorContainer, which the
        // rest of the constructor dereferences.
        setupUI();
        rowBar.setTextArea(editor);
        editor.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {
               // Only Ctrl+Shift chords are handled and other keys reach the text area unchanged;
               // consuming a handled event keeps the text area from also acting on it.
               if(e.isShiftDown() && e.isControlDown()) {
                   switch (e.getKeyCode()) {
                       case KeyEvent.VK_S: {
                           save();
                           e.consume();
                           break;
                       }
                       case KeyEvent.VK_F: {
                           openSearchDialog();
                           e.consume();
                           break;
                       }
                       case KeyEvent.VK_T: {
                           openTranslateDialog();
                           e.consume();
                           break;
                       }
                   }
               }
            }

            @Override
            public void keyReleased(KeyEvent e) {

            }
        });
        editor.setBackground(new Color(0x282828));



        // Registers GetSimilarWord and SearchWord under a "Dictionary" submenu of the right-click
        // menu.
        editor.addWordActions("Dictionary", new GetSimilarWord(), new SearchWord());
        editor.setTextChecker(new SpellChecker());
        // This must be set before the first right-click, because the text area's buildMenu calls
        // the builder without checking for null.
        editor.setMenuBuilder(this::buildEditMenu);
        // Scrolls 20 pixels per wheel notch or arrow click.
        editorContainer.getVerticalScrollBar().setUnitIncrement(20);
    }

    public void initMenuBar(JMenuBar bar) {
        JMenu menu = new JMenu("File");

        menu.add(new AbstractAction("Open") {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser jf = getChooser();
                // The file is loaded only when the user approves; cancelling leaves the text and
                // currentFile untouched.
                if(jf.showOpenDialog(mainPanel) == JFileChooser.APPROVE_OPTION) {
                    loadFile(jf.getSelectedFile());
                }
            }
        });

        menu.add(new AbstractAction("Save") {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });

        menu.add(new AbstractAction("Save As") {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser jf = getChooser();
                if(jf.showSaveDialog(mainPanel) == JFileChooser.APPROVE_OPTION) {
                    // Writes to the chosen file but does not update currentFile, so a later plain
                    // Save still targets the earlier file.
                    saveFile(jf.getSelectedFile());
                }
            }
        });

        menu.add(new AbstractAction("New Window") {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    Main.openWindow();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(mainPanel, "Error", "Failed to open window", JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                }
            }
        });
        JMenu editMenu = new JMenu("Edit");
        editMenu.add(new AbstractAction("Find and Replace") {
            @Override
            public void actionPerformed(ActionEvent e) {
                openSearchDialog();
            }
        });
        editMenu.add(new AbstractAction("Translate") {
            @Override
            public void actionPerformed(ActionEvent e) {
                openTranslateDialog();
            }
        });
        bar.add(menu);
        bar.add(editMenu);
    }
    /**
     * These items are appended after the text area's own entries. With no selection, each action
     * first selects the word at the caret, so the dialog starts from that word.
     */
    private void buildEditMenu(JPopupMenu menu) {
        menu.add(new AbstractAction("Search Word") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(editor.getSelectedText() == null) editor.selectCurrentWord();
                openSearchDialog();
            }
        });
        menu.add(new AbstractAction("Translate") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(editor.getSelectedText() == null) editor.selectCurrentWord();
                openTranslateDialog();
            }
        });

    }

    /**
     * The first Save with no current file asks for a path and remembers it, and cancelling returns
     * without writing; later Saves write straight to currentFile.
     */
    private void save() {
        if(currentFile == null) {
            JFileChooser jf = getChooser();
            if(jf.showSaveDialog(mainPanel) != JFileChooser.APPROVE_OPTION) return;
            currentFile = jf.getSelectedFile();
        }
        saveFile(currentFile);
    }
    private void openSearchDialog() {
        // A new dialog is built on every call and given the editor, so it works on the current
        // text and selection.
        SearchReplaceDialog dialog = new SearchReplaceDialog(frame, editor);
        dialog.pack();
        dialog.setVisible(true);
    }
    private void openTranslateDialog() {
        TranslateDialog dialog = new TranslateDialog(frame, editor);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Overwrites the whole file with the text encoded in the platform default charset. Any
     * failure, including opening the stream, shows an error dialog and prints the stack trace.
     */
    private void saveFile(File file) {
        try {
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(editor.getText().getBytes());
            }
            JOptionPane.showMessageDialog(mainPanel, "Success", "Saved file", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(mainPanel, "Error", "Failed to save file", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
    }
    private void loadFile(File file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            editor.setText(new String(inputStream.readAllBytes()));
            // currentFile changes only after the text is set, so a failed read keeps the previous
            // file as the Save target.
            currentFile = file;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(mainPanel, "Error", "Failed to load file", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
    }
    /**
     * Creates a fresh chooser each time, filtered to .txt files; the filter does not add an
     * extension to a name typed on save.
     */
    private JFileChooser getChooser() {
        JFileChooser jf = new JFileChooser();
        FileNameExtensionFilter filter = new FileNameExtensionFilter("TEXT FILE", "txt");
        jf.setFileFilter(filter);
        return jf;
    }
    /**
     * The outer panel's single grid cell holds the scroll pane, which fills the panel and grows
     * with it. The viewport holds a one-row, two-column panel with the row bar in column 0 and the
     * text area in column 1, so both scroll together and line numbers stay beside their lines.
     */
    private void setupUI() {
        final JPanel panel1 = new JPanel();
        mainPanel = panel1;
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JScrollPane scrollPane1 = new JScrollPane();
        editorContainer = scrollPane1;
        scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        panel1.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        scrollPane1.setViewportView(panel2);
        final TextAreaRowBar textAreaRowBar1 = new TextAreaRowBar();
        rowBar = textAreaRowBar1;
        panel2.add(textAreaRowBar1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final MenuBuilderTextArea textArea1 = new MenuBuilderTextArea();
        editor = textArea1;
        // Style -1 keeps the current family and style and changes only the size, to 18.
        Font textArea1Font = this.$$$getFont$$$(null, -1, 18, textArea1.getFont());
        if (textArea1Font != null) textArea1.setFont(textArea1Font);
        textArea1.setText("");
        // Only the text area wants to grow, so extra space goes to it; its preferred size is 150
        // by 50.
        panel2.add(textArea1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // With no base font it returns null, and the caller then keeps the component's existing
        // font.
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            // A named font is used only if it can render both 'a' and '1'; otherwise the current
            // font's name is kept.
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // A negative style or size means the current font's value is kept.
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        // Outside macOS, StyleContext.getFont is used, which can supply fallback glyphs for
        // characters the family lacks.
        Font fontWithFallback = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        // The result is returned as a FontUIResource, and is reused as is when it already is one.
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }

    /**
     * Lets TextEditor add its own popup items without another subclass; buildMenu appends them
     * after every superclass item.
     */
    private static class MenuBuilderTextArea extends SuggestionTextArea {
        private Consumer<JPopupMenu> menuBuilder;
        public void setMenuBuilder(Consumer<JPopupMenu> menuBuilder) {
            this.menuBuilder = menuBuilder;
        }

        @Override
        protected void buildMenu(JPopupMenu menu) {
            super.buildMenu(menu);
            menuBuilder.accept(menu);
        }
    }
}
