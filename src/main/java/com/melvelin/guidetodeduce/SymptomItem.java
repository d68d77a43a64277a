/*
 * One symptom offered for choice, with its pinyin initials in pyFirst and whether the user has
 * chosen it.
 */
package com.melvelin.guidetodeduce;

/** A symptom to choose, with the first letters of its pinyin. */
public final class SymptomItem {
    public String name;
    public String pyFirst;
    public Boolean selected;

    public SymptomItem(String name, String pyFirst, Boolean selected) {
        this.name = name;
        this.pyFirst = pyFirst;
        this.selected = selected;
    }
}
