/*
 * Checks a whole text and reports each problem found as an Issue.
 */
package net.obsavan.cfte.tool.checker;

import java.util.List;

public abstract class TextChecker {
    public abstract List<Issue> check(String text);
}
