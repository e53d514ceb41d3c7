/*
 * Shows a vertical column of line-number labels beside a text area and highlights the label of the
 * caret's line. Document changes rebuild the labels only when the line count changes, and caret
 * moves recolor the labels. lineCache holds the highlighted line and countCache the count the
 * labels were built for. setTextArea must be called first, because it installs the listeners and
 * builds the first labels.
 */
package net.obsavan.cfte.ui.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class TextAreaRowBar extends JPanel implements DocumentListener {
    private JTextArea textArea;
    private int countCache = -1;
    private int lineCache = -1;

    public void setTextArea(JTextArea textArea) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        this.textArea = textArea;
        textArea.getDocument().addDocumentListener(this);
        textArea.addCaretListener((e) -> {
            updateCaret(e.getDot());
        });

        updateLine();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        updateLine();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        updateLine();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        updateLine();
    }

    private void updateCaret(int pos) {
        try {
            int line = textArea.getLineOfOffset(pos);
            if (line == lineCache) return;

            // A line that has no label yet throws here, and the catch leaves the colors unchanged.
            Component comp = getComponent(line);

            if (lineCache >= 0 && lineCache < getComponentCount()) {
                getComponent(lineCache).setForeground(comp.getForeground());
            }

            lineCache = line;

            comp.setForeground(Color.WHITE);
        } catch (Exception ignored) {

        }


    }

    private void updateLine() {
        int lineCount = textArea.getLineCount();

        // Typing within a line leaves the count unchanged, so the labels are not rebuilt.
        if (lineCount == countCache) {
            return;
        }

        removeAll();
        countCache = lineCount;
        // The new labels are uncolored, so the caret's line is colored again below.
        lineCache = -1;

        for (int i = 0; i < lineCount; i++) {
            JLabel label = new JLabel(String.valueOf(i));

            int line = i;

            label.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    try {
                        // This selects the whole line, and the end offset lies just past the
                        // line's newline if it has one.
                        textArea.select(textArea.getLineStartOffset(line), textArea.getLineEndOffset(line));
                    } catch (BadLocationException ex) {
                        ex.printStackTrace();
                    }
                }
            });

            label.setFont(textArea.getFont());

            add(label);
        }
        updateCaret(textArea.getCaretPosition());

        repaint();
    }
}
