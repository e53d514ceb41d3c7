/*
 * Lists the languages a translation can go from or to; each constant carries a fixed code string,
 * read through its public field.
 */
package net.obsavan.cfte.api.model;

/**
 * The languages offered for translation. code is the ISO 639-1 code the translation service
 * takes; Auto's empty code asks the service to find the source language.
 */
public enum Language {
    Auto(""),
    English("en"),
    French("fr"),
    German("de"),
    Spanish("es"),
    Italian("it");

    public final String code;

    Language(String code) {
        this.code = code;
    }
}
