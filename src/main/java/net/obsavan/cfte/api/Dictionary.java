/*
 * Wraps two English word services behind static methods: an offline spell checker and suggester,
 * built once when the class loads, and an online dictionary lookup that parses JSON into Word
 * entries. The spell checker and suggester are single shared instances, so every caller of check
 * and getSuggestions works on the same objects and their state.
 */
package net.obsavan.cfte.api;

import com.google.gson.Gson;
import com.softcorporation.suggester.BasicSuggester;
import com.softcorporation.suggester.Suggestion;
import com.softcorporation.suggester.dictionary.BasicDictionary;
import com.softcorporation.suggester.tools.SpellCheck;
import com.softcorporation.suggester.util.SpellCheckConfiguration;
import com.softcorporation.suggester.util.SuggesterException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.obsavan.cfte.api.model.Word;

public class Dictionary {
    public static BasicSuggester suggester;
    public static SpellCheck spellCheck;
    private static final Gson gson = new Gson();

    static {
        // The suggester and the spell check read the same configuration, and the spell check is
        // given this suggester so its suggestions come from the attached English dictionary.
        try {
            BasicDictionary dictionary = new BasicDictionary("english");
            SpellCheckConfiguration config = new SpellCheckConfiguration("spellCheck.config");
            suggester = new BasicSuggester(config);
            suggester.attach(dictionary);
            spellCheck = new SpellCheck(config);
            spellCheck.setSuggester(suggester);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the shared SpellCheck after check() has run on the text. The requested suggestion
     * limit is set only around that call, and the earlier limit is restored before returning, so
     * later calls on the object see the old limit.
     */
    public static SpellCheck check(String text, int suggestions) throws SuggesterException {
        spellCheck.setText(text, 0, "en");
        int limit = spellCheck.getSuggestionLimit();
        spellCheck.setSuggestionLimit(suggestions);
        spellCheck.check();
        spellCheck.setSuggestionLimit(limit);

        return spellCheck;
    }

    public static Word[] word(String word) throws IOException {
        // The word is appended to the path as given. Gson maps the JSON array of entries onto
        // Word[] by field name. The system property cfte.dictionary.url points it at another server.
        String str = System.getProperty("cfte.dictionary.url", "https://api.dictionaryapi.dev/api/v2/entries/en/")+word;
        URL url = new URL(str);

        try (InputStreamReader reader = new InputStreamReader(url.openConnection().getInputStream(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, Word[].class);
        }
    }

    public static List<Suggestion> getSuggestions(String word) throws SuggesterException {
        return suggester.getSuggestions(word);
    }
}
