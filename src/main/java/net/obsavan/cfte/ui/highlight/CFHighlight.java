/*
 * Mutable bounds of one span, plus the painter and Swing tag fixed at creation; only code in this
 * package can build one or read its tag.
 */
package net.obsavan.cfte.ui.highlight;

/**
 * One highlighted span. CFHighLighter keeps p0 and p1 on the same text while the document is
 * edited.
 */
public class CFHighlight {
    public int p0, p1;
    private final CFHighLightPainter painter;
    // The tag of the span in the underlying Swing highlighter.
    final Object tag;

    CFHighlight(int p0, int p1, CFHighLightPainter painter, Object tag) {
        this.p0 = p0;
        this.p1 = p1;
        this.painter = painter;
        this.tag = tag;
    }

    public CFHighLightPainter getPainter() {
        return painter;
    }
}
