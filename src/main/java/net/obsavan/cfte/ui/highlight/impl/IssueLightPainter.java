/*
 * Keeps an issue's message ready as tooltip HTML and paints its span as a single red line under
 * the text.
 */
package net.obsavan.cfte.ui.highlight.impl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import net.obsavan.cfte.tool.checker.Issue;
import net.obsavan.cfte.ui.highlight.CFHighLightPainter;

/**
 * Underlines an issue's span in red. issue is its message as tooltip text, one line a line.
 */
public class IssueLightPainter implements CFHighLightPainter {
    public final String issue;

    public IssueLightPainter(Issue issue) {
        // Each newline becomes a br tag because HTML treats a plain line break as a space.
        this.issue = "<html>" + issue.message().replace("\n", "<br>") + "</html>";
    }

    @Override
    public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
        try {
            Rectangle2D start = c.modelToView2D(p0);
            Rectangle2D end = c.modelToView2D(p1);
            // The line sits one pixel above the bottom of the start character's box and runs at
            // that height from p0's x to p1's x.
            int y = (int) start.getMaxY() - 1;
            g.setColor(Color.RED);
            g.drawLine((int) start.getX(), y, (int) end.getX(), y);
        } catch (BadLocationException ignored) {
        }
    }
}
