/*
 * Looks a word up in the online dictionary and shows the result as a popup anchored at the word. A
 * loading popup appears at once, the lookup runs in the background through AsyncWorker, and the
 * answer replaces the loading popup on the event thread.
 */
package net.obsavan.cfte.tool.action;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import net.obsavan.cfte.api.Dictionary;
import net.obsavan.cfte.api.model.AsyncWorker;
import net.obsavan.cfte.api.model.Word;
import net.obsavan.cfte.ui.pane.WordActionTextArea;
import net.obsavan.cfte.ui.pane.WordPanel;
import net.obsavan.cfte.ui.popup.InfoMenu;
import net.obsavan.cfte.ui.popup.LoadingMenu;

public class SearchWord extends WordAction {
    @Override
    public String getName() {
        return "Search in dictionary";
    }

    @Override
    public void run(WordActionTextArea textArea, String text, int wordStart) {
        LoadingMenu loadingMenu = new LoadingMenu();
        textArea.showWordMenu(wordStart, loadingMenu);

        new AsyncWorker<>(() -> Dictionary.word(text), (words) -> {
            // If the loading popup was closed while the lookup ran, the result is dropped instead
            // of reopening a menu.
            if (!loadingMenu.isVisible()) return;
            JPopupMenu menu = new JPopupMenu();

            // Several entries each get a submenu titled with the entry's word, a single entry is
            // shown directly, and an empty array leaves the menu empty.
            if (words.length > 1) {
                for (Word word : words) {
                    JMenu subMenu = new JMenu(word.word);
                    subMenu.add(new WordPanel(word).mainPanel);
                    menu.add(subMenu);
                }
            } else if (words.length != 0) {
                menu.add(new WordPanel(words[0]).mainPanel);
            }
            textArea.showWordMenu(wordStart, menu);
        }, () -> {
            textArea.showWordMenu(wordStart, new InfoMenu("Unknown Word", "This word cannot be found in our dictionary"));
        }).execute();
    }
}
