/*
 * Turns spell-check results into Issues: each misspelt span becomes one Issue, with a message that
 * names the top suggestion when there is one.
 */
package net.obsavan.cfte.tool.checker;

import com.softcorporation.suggester.Suggestion;
import com.softcorporation.suggester.tools.SpellCheck;
import com.softcorporation.suggester.util.SuggesterException;

import java.util.ArrayList;
import java.util.List;

import net.obsavan.cfte.api.Dictionary;

public class SpellChecker extends TextChecker {
    @Override
    public List<Issue> check(String text) {
        List<Issue> issues = new ArrayList<>();
        SpellCheck check;
        try {
            // A limit of 1 is enough because only the first suggestion is shown.
            check = Dictionary.check(text, 1);

            while (check.hasMisspelt()) {
                String message = "Unknown word";
                List<Suggestion> suggestions = check.getSuggestions();
                if (!suggestions.isEmpty()) {
                    message += "\nDo you mean "+suggestions.get(0).getWord()+"?";
                }

                issues.add(new Issue(check.getMisspeltOffset(), check.getMisspeltLength(), message));
                check.checkNext();
            }
        } catch (SuggesterException e) {
            // On failure, the issues collected so far are still returned.
            e.printStackTrace();
        }

        return issues;
    }
}
