/*
 * Extends the word-aware text area with an optional popup of dictionary suggestions for the word
 * under the caret. A context-menu item flips the showSuggestions flag. After that, each word
 * update either opens a fresh WordSuggestPopup, whose chosen entry replaces the word, or hides the
 * last popup once the caret has left the word.
 */
package net.obsavan.cfte.ui.pane;

import com.softcorporation.suggester.Suggestion;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import net.obsavan.cfte.api.Dictionary;
import net.obsavan.cfte.ui.popup.WordSuggestPopup;

public class SuggestionTextArea extends WordActionTextArea {


    private WordSuggestPopup popup;
    private boolean showSuggestions = false;
    @Override
    protected void buildMenu(JPopupMenu menu) {
        super.buildMenu(menu);
        menu.addSeparator();
        // The label is read when the menu is built, so each right-click offers the action that
        // matches the current flag.
        menu.add(new AbstractAction((showSuggestions ? "Hide" : "Show") +" suggestion words") {
            @Override
            public void actionPerformed(ActionEvent e) {
                showSuggestions = !showSuggestions;
            }
        });
    }

    @Override
    protected void onWordUpdate() {
        super.onWordUpdate();
        updateSuggestions();
    }

    private void updateSuggestions() {
        if(!showSuggestions || currentWord == null) return;
        try {
            if(currentWord.inRange(getCaretPosition())) {
                openSuggestionMenu(currentWord.start(), currentWord.getString(this));
            } else if(popup != null){
                popup.setVisible(false);
            }
        } catch (Exception ignored) {
        }
    }
    private void openSuggestionMenu(int wordStart, String word)  {

        try {
            List<String> suggestions = Dictionary.getSuggestions(word).stream().map(Suggestion::getWord).toList();
            // Start and length are fixed here, so a chosen suggestion replaces exactly the
            // characters the word had when the popup opened.
            popup = new WordSuggestPopup(suggestions, s -> replaceRange(s, wordStart, wordStart + word.length()));
            popup.pack();
            showWordMenu(wordStart, popup);
        } catch (Exception ignored) {
        }
    }
}
