/*
 * Popup of two plain labels stacked in add order, the title drawn in the label's own font made
 * bold; it has no actions.
 */
package net.obsavan.cfte.ui.popup;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * A popup showing a bold title over a message.
 */
public class InfoMenu extends JPopupMenu {
    public InfoMenu(String title, String message) {
        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel);
        add(new JLabel(message));
    }
}
