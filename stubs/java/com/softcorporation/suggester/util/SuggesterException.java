// Stand-in for the Suggester spell-check library, which no registry serves: only what the editor calls.
package com.softcorporation.suggester.util;

public class SuggesterException extends Exception {
    public SuggesterException(String message) {
        super(message);
    }
}
