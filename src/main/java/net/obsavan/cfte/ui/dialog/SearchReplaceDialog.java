/*
 * Runs a modal find-and-replace over a WordActionTextArea, marking each occurrence of the find
 * text with its own yellow-painted highlight in a linked group created from the editor's
 * highlighter. Each edit of the find field reruns the search, rebuilds the group and focuses its
 * first match. focusIndex picks the current match, whose painter turns orange and whose start gets
 * the caret. The jump and replace buttons move or use up that focus, and replace-all rewrites the
 * matches still at full length. Closing by button, window cross or Escape clears the group before
 * disposing.
 */
package net.obsavan.cfte.ui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.obsavan.cfte.ui.highlight.CFHighLighter;
import net.obsavan.cfte.ui.highlight.CFHighlight;
import net.obsavan.cfte.ui.highlight.CreateGroupType;
import net.obsavan.cfte.ui.highlight.impl.ColorLightPainter;
import net.obsavan.cfte.ui.pane.WordActionTextArea;

public class SearchReplaceDialog extends JDialog {
    private final WordActionTextArea editor;
    /**
     * Position of the focused match within highlights. It may run past the end, and jumpToFocused
     * wraps it to 0 before it is used.
     */
    private int focusIndex = 0;
    /**
     * Holds one highlight per match, added by research in ascending start order. focusIndex counts
     * positions in this group.
     */
    private final CFHighLighter.LinkedHighlightGroup highlights;
    /**
     * Painter currently shown orange, kept so the next focus change can turn it back to yellow. It
     * is null until the first jump.
     */
    private ColorLightPainter lastPainter;
    private JPanel contentPane;
    private JButton replaceAllButton;
    private JButton buttonCancel;
    private JTextField findField;
    private JTextField replaceField;
    private JButton jumpToNextButton;
    private JButton replaceButton;

    /**
     * Create the dialog.
     */
    public SearchReplaceDialog(JFrame frame, WordActionTextArea editor) {
        super(frame, "Search And Replace");
        // The form must be built first, because every component field read below is assigned only
        // there.
        $$$setupUI$$$();
        highlights = (CFHighLighter.LinkedHighlightGroup) editor.getHighLighter().create(CreateGroupType.Linked);
        this.editor = editor;
        setContentPane(contentPane);
        setModal(true);
        // Every insert, removal or attribute change in the find text reruns the whole search, so
        // the highlights follow the current field contents.
        findField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                research();
            }

            public void removeUpdate(DocumentEvent e) {
                research();
            }

            public void insertUpdate(DocumentEvent e) {
                research();
            }
        });
        // Stepping past the last match is allowed here because jumpToFocused wraps it. With three
        // matches, focus goes 0, 1, 2, and then 3 wraps to 0.
        jumpToNextButton.addActionListener(e -> {
            focusIndex++;
            jumpToFocused();
        });

        replaceButton.addActionListener(e -> onReplaceOnce());
        replaceAllButton.addActionListener(e -> onReplaceAll());
        buttonCancel.addActionListener(e -> onCancel());
        // The listener is already attached, so filling the field with the editor's selection runs
        // the first search right away.
        String selectedText = editor.getSelectedText();
        if (selectedText != null) {
            findField.setText(selectedText);
        }


// call onCancel() when cross is clicked
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

// call onCancel() on ESCAPE
        contentPane.registerKeyboardAction(e -> onCancel(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    /**
     * Clears the old highlights, then scans the editor text with indexOf. Each step moves one
     * character past the last hit rather than past its end, so overlapping matches are all found:
     * "aa" in "aaa" gives ranges [0,2) and [1,3). An empty find text leaves no highlights and no
     * focus change. Otherwise the method ends by focusing the first match.
     */
    public void research() {
        String content = editor.getText();
        String find = findField.getText();
        removeAllHighlights();
        if (find.isEmpty()) return;
        int index = content.indexOf(find);
        int length = find.length();
        while (index != -1) {
            // Each match gets its own painter, so recolouring one match leaves the others yellow.
            highlights.add(index, index + length, new ColorLightPainter(Color.YELLOW));
            index = content.indexOf(find, index + 1);
        }

        focusIndex = 0;
        jumpToFocused();
    }

    /**
     * Drains the group by removing its head until isEmpty reports true.
     */
    private void removeAllHighlights() {
        while (!highlights.isEmpty()) {
            highlights.remove(0);
        }
    }

    private void onReplaceAll() {
        // The highlighter keeps p0/p1 on their text through each replacement. A match that an
        // earlier, overlapping replacement cut into is left shorter than the find text and skipped.
        int length = findField.getText().length();
        for (CFHighlight highlight : highlights) {
            if (highlight.p1 - highlight.p0 == length)
                editor.replaceRange(replaceField.getText(), highlight.p0, highlight.p1);
        }
        // Once the matches have been rewritten, the group is emptied.
        removeAllHighlights();
    }

    private void onReplaceOnce() {
        // With no matches nothing is replaced. The first jumpToFocused wraps an out-of-range
        // focusIndex back to 0, so the remove below stays inside the group.
        if (highlights.isEmpty()) return;
        jumpToFocused();
        // Replaces the focused match. The highlight is dropped from the group and from the
        // editor's highlighter.
        CFHighlight highlight = highlights.remove(focusIndex);
        editor.replaceRange(replaceField.getText(), highlight.p0, highlight.p1);
        editor.getHighlighter().removeHighlight(highlight);
        // The next match has slid into focusIndex, so this focuses it, and focus wraps to the
        // first match if the last one was replaced. For example, with three matches and focus on
        // 2, removing it leaves two, and index 2 wraps to 0.
        jumpToFocused();
    }

    /**
     * Highlights are cleared before dispose, whether this is reached by the Cancel button, the
     * window cross or Escape.
     */
    private void onCancel() {
        removeAllHighlights();
        dispose();
    }


    private void jumpToFocused() {
        if (highlights.isEmpty()) return;
        if (focusIndex >= highlights.size()) focusIndex = 0;
        CFHighlight highlight = highlights.get(focusIndex);
        ColorLightPainter painter = (ColorLightPainter) highlight.getPainter();
        // The painter focused last time goes back to yellow, before the focused one turns orange,
        // as both may be the same.
        if (lastPainter != null)
            lastPainter.setColor(Color.YELLOW);
        painter.setColor(Color.orange);
        lastPainter = painter;
        // The caret moves to the start of the match, and the repaint shows the new colours.
        editor.setCaretPosition(highlight.p0);
        editor.repaint();

    }

    // builds the form layout
    private void $$$setupUI$$$() {
        // Lays out two rows: the find and replace fields on top, and the button row below, where a
        // growing spacer in the left column pushes the buttons to the right.
        JPanel panel = new JPanel();
        contentPane = panel;
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        Container container = new JPanel();
        container.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(container, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        container.add(new Spacer(), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        Container buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        container.add(buttonPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JButton allButton = new JButton();
        replaceAllButton = allButton;
        allButton.setText("Replace All");
        buttonPanel.add(allButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JButton cancel = new JButton();
        buttonCancel = cancel;
        cancel.setText("Cancel");
        buttonPanel.add(cancel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JButton onceButton = new JButton();
        replaceButton = onceButton;
        onceButton.setText("Replace");
        // The buttons are added out of order. Their column indexes set the left-to-right order
        // Replace All, Replace, Cancel.
        buttonPanel.add(onceButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        Container fieldPanel = new JPanel();
        fieldPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(fieldPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JTextField find = new JTextField();
        findField = find;
        fieldPanel.add(find, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JTextField replace = new JTextField();
        replaceField = replace;
        fieldPanel.add(replace, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JLabel findLabel = new JLabel();
        findLabel.setText("Find: ");
        // The Find label spans rows 0 and 1, beside both the find field and the Jump to next
        // button. The replace field and its label take row 2.
        fieldPanel.add(findLabel, new GridConstraints(0, 0, 2, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JLabel replaceLabel = new JLabel();
        replaceLabel.setText("Replace to: ");
        fieldPanel.add(replaceLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JButton jumpButton = new JButton();
        jumpToNextButton = jumpButton;
        jumpButton.setText("Jump to next");
        fieldPanel.add(jumpButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * Returns the form's root panel, the same one the constructor sets as the content pane.
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }

}
