/*
 * Builds a Swing panel for one dictionary meaning: setupUI lays out a bold italic part-of-speech
 * label over a vertical box, and the constructor then fills that box with one label per definition
 * line. Callers place the panel through the public mainPanel field.
 */
package net.obsavan.cfte.ui.pane;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.obsavan.cfte.api.model.Word;

/**
 * Panel that shows one meaning of a Word: its part of speech, then each definition with its
 * example and synonyms where it has them.
 */
public class MeaningPanel {
    private JLabel partOfSpeech;
    private JPanel definitions;
    public JPanel mainPanel;

    public MeaningPanel(Word.Meaning meaning) {
        // setupUI must run first; it creates the labels and panels the rest of the constructor
        // writes into.
        setupUI();
        partOfSpeech.setText(meaning.partOfSpeech);

        for (Word.Definition definition : meaning.definitions) {
            definitions.add(new JLabel(wrap("- " + definition.definition)));
            // Example and synonym lines are optional: a null example, or a null or empty synonym
            // array, adds no label.
            if (definition.example != null) {
                JLabel example = new JLabel(wrap("Example: " + definition.example));
                // Examples alone get a different foreground colour from the other lines.
                example.setForeground(new Color(-3684408));
                definitions.add(example);
            }
            if (definition.synonyms != null && definition.synonyms.length != 0) {
                definitions.add(new JLabel(wrap("Synonyms: " + String.join(", ", definition.synonyms))));
            }
        }
    }

    // Long lines wrap at a fixed width, so the popup holding the panel stays narrow.
    private static String wrap(String text) {
        return "<html><div style='width:300px'>" + text + "</div></html>";
    }

    private void setupUI() {
        final JPanel panel1 = new JPanel();
        mainPanel = panel1;
        // Two rows, one column; the insets indent the content on the left and leave a margin
        // below.
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 10, 5, 0), -1, -1, false, false));
        partOfSpeech = new JLabel();
        partOfSpeech.setFont(partOfSpeech.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        panel1.add(partOfSpeech, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        definitions = new JPanel();
        // Y_AXIS stacks the labels top to bottom in the order the constructor adds them.
        definitions.setLayout(new BoxLayout(definitions, BoxLayout.Y_AXIS));
        panel1.add(definitions, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    }
}
