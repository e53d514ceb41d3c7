/*
 * Tracks every highlight it adds in one shared list and, after each insert or removal, moves their
 * bounds so marks stay on the text they covered. Groups are inner objects of one highlighter: add
 * calls Swing's addHighlight and records the result in the group and the shared list alike, and
 * removal goes through removeHighlight so both lists stay in step.
 */
package net.obsavan.cfte.ui.highlight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

import net.obsavan.cfte.api.model.ChangeListener;

/**
 * Swing highlighter whose highlights are kept in groups. Every group highlight follows document
 * edits: an insert at or before a bound pushes it on, and a removal before it pulls it back, to the
 * removal's start at most.
 */
public class CFHighLighter extends DefaultHighlighter {
    /**
     * Every live highlight; the edit listener shifts these, and removeHighlight checks membership
     * here.
     */
    private final List<CFHighlight> highlights = new ArrayList<>();

    @Override
    public void install(JTextComponent c) {
        super.install(c);
        c.getDocument().addDocumentListener(new ChangeListener(e -> {
            // Attribute changes move no text, so offsets stay as they are.
            if (e.getType() == DocumentEvent.EventType.CHANGE) return;
            // Signed length: an insert of 3 gives +3 and a removal of 3 gives -3, so shift handles
            // both.
            int length = e.getType() == DocumentEvent.EventType.INSERT ? e.getLength() : -e.getLength();
            for (CFHighlight highlight : highlights) {
                int p0 = shift(highlight.p0, e.getOffset(), length);
                int p1 = shift(highlight.p1, e.getOffset(), length);
                // A highlight wholly before the edit stays put, and so needs no update or repaint.
                if (p0 == highlight.p0 && p1 == highlight.p1) continue;
                highlight.p0 = p0;
                highlight.p1 = p1;
                try {
                    changeHighlight(highlight.tag, highlight.p0, highlight.p1);
                } catch (BadLocationException ignored) {
                }
            }
        }));
    }

    /**
     * Example with an edit at offset 5: an insert of 3 moves 5 to 8 and leaves 4; a removal of 3
     * moves 10 to 7, and moves 6, which lay inside the removed text, to 5 rather than 2.
     */
    private static int shift(int pos, int offset, int length) {
        return pos < offset ? pos : Math.max(offset, pos + length);
    }

    public HighlightGroup create(CreateGroupType type) {
        return type == CreateGroupType.Linked ? new LinkedHighlightGroup() : new HighlightGroup();
    }

    /**
     * Also takes a CFHighlight, which may already be removed.
     */
    @Override
    public void removeHighlight(Object tag) {
        if (tag instanceof CFHighlight highlight) {
            // A highlight not in the list has already gone, so its tag is not passed to super a
            // second time.
            if (!highlights.remove(highlight)) return;
            tag = highlight.tag;
        }
        super.removeHighlight(tag);
    }

    public class HighlightGroup implements Iterable<CFHighlight> {
        protected final List<CFHighlight> group = new ArrayList<>();

        public void add(int p0, int p1, CFHighLightPainter painter) {
            try {
                // addHighlight runs first, so when it throws for a bad range neither list gets an
                // entry.
                CFHighlight highlight = new CFHighlight(p0, p1, painter, addHighlight(p0, p1, painter));
                highlights.add(highlight);
                group.add(highlight);
            } catch (BadLocationException ignored) {
            }
        }

        public void clear() {
            for (CFHighlight highlight : group) {
                removeHighlight(highlight);
            }
            // group is emptied only after the loop, so it is not changed while being iterated.
            group.clear();
        }

        @Override
        public Iterator<CFHighlight> iterator() {
            return group.iterator();
        }
    }

    public class LinkedHighlightGroup extends HighlightGroup {
        public boolean isEmpty() {
            return group.isEmpty();
        }

        public int size() {
            return group.size();
        }

        public CFHighlight get(int index) {
            return group.get(index);
        }

        public CFHighlight remove(int index) {
            CFHighlight highlight = group.remove(index);
            removeHighlight(highlight);
            return highlight;
        }
    }
}
