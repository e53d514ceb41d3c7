/*
 * Shows a popup of words the suggester rates as close to the given word, and when one is picked,
 * puts it in place of that word in the text area.
 */
package net.obsavan.cfte.tool.action;

import com.softcorporation.suggester.Suggestion;

import java.util.List;

import net.obsavan.cfte.api.Dictionary;
import net.obsavan.cfte.ui.pane.WordActionTextArea;
import net.obsavan.cfte.ui.popup.WordSuggestPopup;

public class GetSimilarWord extends WordAction {
    @Override
    public String getName() {
        return "Similar words";
    }

    @Override
    public void run(WordActionTextArea textArea, String word, int wordStart) {
        try {
            List<String> suggestions = Dictionary.getSuggestions(word).stream().map(Suggestion::getWord).toList();
            WordSuggestPopup popup = new WordSuggestPopup(suggestions, (s) -> {
                // The replacement spans from wordStart over the original word's length, so for
                // "teh" at offset 10 it covers offsets 10 to 13.
                textArea.replaceRange(s, wordStart, wordStart+word.length());
            });
            popup.pack();
            textArea.showWordMenu(wordStart, popup);
        } catch (Exception ignored) {

        }
    }
}
