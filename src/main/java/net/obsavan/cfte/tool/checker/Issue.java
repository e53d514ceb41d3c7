/*
 * One problem in text, given as a start offset, a length in characters, and a message that may
 * span lines.
 */
package net.obsavan.cfte.tool.checker;

public record Issue(int start, int length, String message) {
}
