package net.obsavan.cfte.ui.highlight;

import javax.swing.text.Highlighter;

/**
 * The painter of a CFHighlight.
 */
public interface CFHighLightPainter extends Highlighter.HighlightPainter {
}
