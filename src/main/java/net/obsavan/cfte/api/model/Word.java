/*
 * Plain holders that Gson fills from the dictionary service's JSON, so each field name must match
 * its JSON key, and absent keys stay null.
 */
package net.obsavan.cfte.api.model;

public class Word {
    public String word;
    public Phonetic[] phonetics;
    public Meaning[] meanings;

    public static class Meaning {
        public String partOfSpeech;
        public Definition[] definitions;
    }

    public static class Definition {
        public String definition;
        public String example;
        public String[] synonyms;
    }

    public static class Phonetic {
        public String text;
        public String audio;
    }
}
