/*
 * An action offered on a word, where getName labels it and run gets the area, the word and its
 * start offset.
 */
package net.obsavan.cfte.tool.action;

import net.obsavan.cfte.ui.pane.WordActionTextArea;

public abstract class WordAction {
   public abstract String getName();
   public abstract void run(WordActionTextArea textArea, String word, int wordStart);
}
