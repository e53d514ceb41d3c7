/*
 * Installs its own CFHighLighter as the area's highlighter and, on every caret event, recomputes
 * the word under or just before the caret, then calls the onWordUpdate hook for subclasses.
 */
package net.obsavan.cfte.ui.pane;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;

import net.obsavan.cfte.api.model.IndexWord;
import net.obsavan.cfte.ui.highlight.CFHighLighter;

/**
 * Text area painted by a CFHighLighter. It keeps currentWord on the word at the caret, or null
 * where there is none, and calls onWordUpdate after each caret move.
 */
public class CFHighlightTextArea extends JTextArea {
    protected final CFHighLighter highLighter = new CFHighLighter();
    protected IndexWord currentWord;

    public CFHighlightTextArea() {
        setHighlighter(highLighter);
        addCaretListener(e -> {
            try {
                int pos = getValidCaretIndex(true);
                // Example on "a cat" with the caret at 5, the end: offset 5 is past the text,
                // offset 4 is t, so the word becomes 2 to 5.
                currentWord = pos == -1 ? null : new IndexWord(Utilities.getWordStart(this, pos), Utilities.getWordEnd(this, pos));
            } catch (BadLocationException ex) {
                currentWord = null;
            }
            onWordUpdate();
        });
    }

    /**
     * Runs on every caret event, even when currentWord did not change; empty here.
     */
    protected void onWordUpdate() {
    }

    public CFHighLighter getHighLighter() {
        return highLighter;
    }

    /**
     * An offset inside the word at the caret, or -1 where there is none. With afterWord, a caret
     * just after a word gives that word.
     */
    public int getValidCaretIndex(boolean afterWord) throws BadLocationException {
        int pos = getCaretPosition();
        if (isWordChar(pos)) return pos;
        if (afterWord && isWordChar(pos - 1)) return pos - 1;
        return -1;
    }

    private boolean isWordChar(int pos) throws BadLocationException {
        // The bounds checks let callers pass pos - 1 at offset 0, or the caret position at the
        // very end, without a getText failure.
        return pos >= 0 && pos < getTextLength() && Character.isLetterOrDigit(getText(pos, 1).charAt(0));
    }

    public int getTextLength() {
        return getDocument().getLength();
    }
}
