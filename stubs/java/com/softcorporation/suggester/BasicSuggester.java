// Stand-in for the Suggester spell-check library, which no registry serves: only what the editor calls.
package com.softcorporation.suggester;

import com.softcorporation.suggester.dictionary.BasicDictionary;
import com.softcorporation.suggester.util.SpellCheckConfiguration;
import com.softcorporation.suggester.util.SuggesterException;

import java.util.List;

import morfologik.speller.Speller;

/**
 * Looks words up in the attached dictionary through morfologik's speller.
 */
public class BasicSuggester {
    private final int suggestionLimit;
    private Speller speller;

    public BasicSuggester(SpellCheckConfiguration config) {
        suggestionLimit = config.suggestionLimit;
    }

    public void attach(BasicDictionary dictionary) {
        speller = new Speller(dictionary.dictionary);
    }

    public boolean isMisspelt(String word) throws SuggesterException {
        return speller().isMisspelled(word);
    }

    /**
     * The nearest dictionary words, best first, at most the configured limit.
     */
    public List<Suggestion> getSuggestions(String word) throws SuggesterException {
        return getSuggestions(word, suggestionLimit);
    }

    public List<Suggestion> getSuggestions(String word, int limit) throws SuggesterException {
        return speller().findSimilarWords(word).stream().limit(limit).map(Suggestion::new).toList();
    }

    private Speller speller() throws SuggesterException {
        if (speller == null) throw new SuggesterException("No dictionary attached");
        return speller;
    }
}
