// Stand-in for the Suggester spell-check library, which no registry serves: only what the editor calls.
package com.softcorporation.suggester.dictionary;

import com.softcorporation.suggester.util.SuggesterException;

import java.io.IOException;
import java.net.URL;

import morfologik.stemming.Dictionary;

/**
 * A word list by name. "english" is the en_US speller dictionary of LanguageTool's English data.
 */
public class BasicDictionary {
    public final Dictionary dictionary;

    public BasicDictionary(String name) throws SuggesterException {
        URL url = BasicDictionary.class.getResource("/org/languagetool/resource/en/hunspell/en_US.dict");
        if (!"english".equals(name) || url == null) throw new SuggesterException("No dictionary: " + name);
        try {
            dictionary = Dictionary.read(url);
        } catch (IOException e) {
            throw new SuggesterException(e.toString());
        }
    }
}
