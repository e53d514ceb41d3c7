// Stand-in for the Suggester spell-check library, which no registry serves: only what the editor calls.
package com.softcorporation.suggester.tools;

import com.softcorporation.suggester.BasicSuggester;
import com.softcorporation.suggester.Suggestion;
import com.softcorporation.suggester.util.SpellCheckConfiguration;
import com.softcorporation.suggester.util.SuggesterException;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Walks a text word by word and stops on each word the suggester does not know. The suggestions
 * for that word are found at once, with the limit in force then.
 */
public class SpellCheck {
    private static final Pattern WORD = Pattern.compile("\\p{L}+('\\p{L}+)*");
    private BasicSuggester suggester;
    private int suggestionLimit;
    private Matcher words;
    private int start;
    private boolean misspelt;
    private List<Suggestion> suggestions = List.of();

    public SpellCheck(SpellCheckConfiguration config) {
        suggestionLimit = config.suggestionLimit;
    }

    public void setSuggester(BasicSuggester suggester) {
        this.suggester = suggester;
    }

    /**
     * The text is checked from offset on. Only the attached dictionary's language is checked.
     */
    public void setText(String text, int offset, String language) {
        words = WORD.matcher(text);
        start = offset;
        misspelt = false;
    }

    public int getSuggestionLimit() {
        return suggestionLimit;
    }

    public void setSuggestionLimit(int suggestionLimit) {
        this.suggestionLimit = suggestionLimit;
    }

    public void check() throws SuggesterException {
        words.region(start, words.regionEnd());
        checkNext();
    }

    public void checkNext() throws SuggesterException {
        misspelt = false;
        while (!misspelt && words.find()) {
            misspelt = suggester.isMisspelt(words.group());
        }
        suggestions = misspelt ? suggester.getSuggestions(words.group(), suggestionLimit) : List.of();
    }

    public boolean hasMisspelt() {
        return misspelt;
    }

    public int getMisspeltOffset() {
        return words.start();
    }

    public int getMisspeltLength() {
        return words.end() - words.start();
    }

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }
}
