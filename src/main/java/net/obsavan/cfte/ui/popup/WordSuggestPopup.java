/*
 * Turns a list of words into popup items in list order, each an action named by its word that
 * passes that same string to onPick.
 */
package net.obsavan.cfte.ui.popup;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/**
 * A popup with one item a word; picking one hands that word to onPick. It never takes the focus,
 * so typing goes on in the text area while it shows.
 */
public class WordSuggestPopup extends JPopupMenu {
    public WordSuggestPopup(List<String> words, Consumer<String> onPick) {
        setFocusable(false);
        for (String word : words) {
            // Each action captures its own word, since the loop variable is fresh per iteration;
            // duplicate words give duplicate items.
            add(new AbstractAction(word) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onPick.accept(word);
                }
            });
        }
    }
}
