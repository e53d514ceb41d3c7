/*
 * Renders one dictionary Word as a Swing panel: a large bold title, a phonetics line and a
 * vertical stack of MeaningPanel components, one per meaning in list order. setupUI creates the
 * labels and containers, and the constructor then fills them, so it depends on that order. The
 * font helper derives each label's font from its default font, changing only the style and size.
 */
package net.obsavan.cfte.ui.pane;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

import net.obsavan.cfte.api.model.Word;

public class WordPanel {
    private JLabel text;
    private JLabel phonetic;
    private JPanel meanings;
    public JPanel mainPanel;

    public WordPanel(Word word) {
        setupUI();
        // word.phonetics and word.meanings are iterated without null checks. Empty lists leave
        // only the "Phonetics: " prefix and an empty meanings area.
        text.setText(word.word);

        StringBuilder sb = new StringBuilder();

        for (Word.Phonetic phonetic : word.phonetics) {
            // Each phonetic text is followed by a newline before the whole string is appended
            // after the label's existing prefix.
            sb.append(phonetic.text).append('\n');
        }

        phonetic.setText(phonetic.getText() + sb);

        // Replaces the BorderLayout from setupUI. With BorderLayout, each unconstrained add would
        // take the center and replace the previous panel; BoxLayout stacks them top to bottom.
        meanings.setLayout(new BoxLayout(meanings, BoxLayout.Y_AXIS));
        for (Word.Meaning meaning : word.meanings) {
            meanings.add(new MeaningPanel(meaning).mainPanel);
        }
    }

    private void setupUI() {
        final JPanel panel1 = new JPanel();
        mainPanel = panel1;
        // Four rows: title, phonetics, the "Meanings: " heading and the meanings container; only
        // the last fills its cell and can grow.
        panel1.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The null title and empty inner border only pad the panel: 5 pixels top, left and bottom,
        // and 10 on the right.
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        text = new JLabel();
        text.setEnabled(true);
        // The title keeps its current family but is bold at size 30.
        Font textFont = this.$$$getFont$$$(null, Font.BOLD, 30, text.getFont());
        if (textFont != null) text.setFont(textFont);
        text.setForeground(new Color(-1250067));
        text.setText("Text");
        panel1.add(text, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        phonetic = new JLabel();
        phonetic.setForeground(new Color(-3684408));
        phonetic.setText("Phonetics: ");
        panel1.add(phonetic, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label1 = new JLabel();
        // The heading keeps its current family but is bold at size 16.
        Font label1Font = this.$$$getFont$$$(null, Font.BOLD, 16, label1.getFont());
        if (label1Font != null) label1.setFont(label1Font);
        label1.setText("Meanings: ");
        panel1.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        meanings = new JPanel();
        meanings.setLayout(new BorderLayout(0, 0));
        panel1.add(meanings, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // With no base font it returns null, and the caller then keeps the label's existing font.
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            // A named font is used only if it can render both 'a' and '1'; otherwise the current
            // font's name is kept.
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // A negative style or size keeps the current font's value.
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        // Outside macOS, StyleContext.getFont is used, which can supply fallback glyphs for
        // characters the family lacks.
        Font fontWithFallback = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        // The result is returned as a FontUIResource, and is reused as is when it already is one.
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }
}
