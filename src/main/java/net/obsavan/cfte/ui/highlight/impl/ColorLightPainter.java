/*
 * getColor is overridden to read a mutable field, and DefaultHighlightPainter.paint asks getColor
 * at each paint, so setColor recolours an existing highlight.
 */
package net.obsavan.cfte.ui.highlight.impl;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

import net.obsavan.cfte.ui.highlight.CFHighLightPainter;

/**
 * Fills the span with a colour that can be changed after the highlight is added.
 */
public class ColorLightPainter extends DefaultHighlighter.DefaultHighlightPainter implements CFHighLightPainter {
    private Color color;

    public ColorLightPainter(Color color) {
        super(color);
        this.color = color;
    }

    /**
     * Does not repaint; the new colour shows once the span is next painted.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public Color getColor() {
        return color;
    }
}
