// Stand-in for the Suggester spell-check library, which no registry serves: only what the editor calls.
package com.softcorporation.suggester.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read from a properties file on the classpath: suggestionLimit, the most suggestions
 * given for one word.
 */
public class SpellCheckConfiguration {
    public final int suggestionLimit;

    public SpellCheckConfiguration(String file) throws SuggesterException {
        Properties properties = new Properties();
        try (InputStream in = SpellCheckConfiguration.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new SuggesterException("Configuration not found: " + file);
            properties.load(in);
        } catch (IOException e) {
            throw new SuggesterException(e.toString());
        }
        suggestionLimit = Integer.parseInt(properties.getProperty("suggestionLimit", "10").trim());
    }
}
