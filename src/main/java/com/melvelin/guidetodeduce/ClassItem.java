/*
 * Holds one class offered in guide deduction: its shown name, its class id and whether the user
 * has chosen it.
 */
package com.melvelin.guidetodeduce;

/** A class of guide deduction. */
public final class ClassItem {
    public String name;
    public String classId;
    public Boolean selected;

    public ClassItem(String name, String classId, Boolean selected) {
        this.name = name;
        this.classId = classId;
        this.selected = selected;
    }
}
