/*
 * The test shows symptoms as a comma list with the chosen names in red font tags, and title as the
 * part of the page name after its last dash.
 */
package com.melvelin.guidetodeduce;

/** A page found by its symptoms: its name, its symptoms as text and its title. */
public final class DeduceResult {
    public String pageName;
    public String symptoms;
    public String title;

    public DeduceResult(String pageName, String symptoms, String title) {
        this.pageName = pageName;
        this.symptoms = symptoms;
        this.title = title;
    }
}
