/*
 * A character range in a text component where inRange counts both ends: for start 4 and end 9,
 * positions 4 through 9 match and getString reads 5 characters.
 */
package net.obsavan.cfte.api.model;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public record IndexWord(int start, int end) {
    public boolean inRange(int pos) {
        return pos >= start && pos <= end;
    }

    public String getString(JTextComponent textComponent) throws BadLocationException {
        return textComponent.getText(start, end - start);
    }
}
