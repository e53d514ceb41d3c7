// Stand-in for the Suggester spell-check library, which no registry serves: only what the editor calls.
package com.softcorporation.suggester;

public class Suggestion {
    private final String word;

    Suggestion(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
