/*
 * Checks the spell checker directly, with no window: issue positions and messages, words it must
 * accept, and the suggestion list from Dictionary.
 */
package net.obsavan.cfte;

import static org.junit.jupiter.api.Assertions.*;

import com.softcorporation.suggester.Suggestion;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.obsavan.cfte.api.Dictionary;
import net.obsavan.cfte.tool.checker.Issue;
import net.obsavan.cfte.tool.checker.SpellChecker;

class SpellCheckerTest {
    private final SpellChecker checker = new SpellChecker();

    @Test
    void marksEachUnknownWordWithARealSuggestion() {
        List<Issue> issues = checker.check("Helo wrold, this is fine.");
        assertEquals(2, issues.size());
        // "Helo" starts at 0 with length 4; "wrold", after the space at 4, starts at 5 with length
        // 5.
        assertEquals(List.of(0, 4, 5, 5), List.of(issues.get(0).start(), issues.get(0).length(), issues.get(1).start(), issues.get(1).length()));
        for (Issue issue : issues) {
            String[] lines = issue.message().split("\n");
            assertEquals("Unknown word", lines[0]);
            assertTrue(lines[1].matches("Do you mean \\w+\\?"), lines[1]);
            // "Do you mean " is 12 characters, so the substring drops it and the closing question
            // mark to leave the suggested word, which must itself pass the check.
            assertTrue(checker.check(lines[1].substring(12, lines[1].length() - 1)).isEmpty(), lines[1]);
        }
    }

    @Test
    void knownWordsGiveNoIssue() {
        // Contractions, a capitalised word and a number must not count as unknown.
        assertEquals(List.of(), checker.check("This isn't wrong: I'm writing a Test of 42 words."));
    }

    @Test
    void similarWordsOfMisspeltWordHoldTheRightOne() throws Exception {
        List<String> words = Dictionary.getSuggestions("helo").stream().map(Suggestion::getWord).toList();
        assertTrue(words.contains("hello"), words.toString());
        assertTrue(words.size() <= 10);
    }
}
