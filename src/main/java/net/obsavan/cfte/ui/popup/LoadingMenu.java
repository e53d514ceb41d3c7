/*
 * A single-label popup; the web services test waits until one of these is replaced.
 */
package net.obsavan.cfte.ui.popup;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * Shown while a lookup is under way.
 */
public class LoadingMenu extends JPopupMenu {
    public LoadingMenu() {
        add(new JLabel("Loading..."));
    }
}
