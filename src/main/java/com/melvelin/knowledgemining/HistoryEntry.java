/*
 * The rows of getType5History, listed newest entry first.
 */
package com.melvelin.knowledgemining;

/** Searched words of knowledge mining and when they were searched. */
public final class HistoryEntry {
    public String hisWords;
    public String hisDate;
}
