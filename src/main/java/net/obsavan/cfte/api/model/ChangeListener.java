/*
 * Adapts one consumer to Swing's three-method DocumentListener, so code that treats inserts,
 * removals and attribute changes alike registers a single lambda; the consumer gets the raw event
 * and must check its type itself, as CFHighLighter.install does.
 */
package net.obsavan.cfte.api.model;

import java.util.function.Consumer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A DocumentListener that hands every insert, remove and change event to one consumer.
 */
public class ChangeListener implements DocumentListener {
    private final Consumer<DocumentEvent> consumer;

    public ChangeListener(Consumer<DocumentEvent> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        consumer.accept(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        consumer.accept(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        consumer.accept(e);
    }
}
