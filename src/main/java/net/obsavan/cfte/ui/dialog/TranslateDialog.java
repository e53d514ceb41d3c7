/*
 * Opens a modal translator with source and target language boxes, an input area and a read-only
 * output area, filled from the editor's selection when there is one. Translation runs through
 * Translate.translate inside an AsyncWorker, and the output shows a loading message until the
 * result callback replaces it. The selected index of each box is kept in a static field, so a new
 * dialog opens with the languages last picked in any earlier one. Replace Selected writes the
 * output back over the editor's current selection.
 */
package net.obsavan.cfte.ui.dialog;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.obsavan.cfte.api.Translate;
import net.obsavan.cfte.api.model.AsyncWorker;
import net.obsavan.cfte.api.model.Language;
import net.obsavan.cfte.ui.component.EnumBox;
import net.obsavan.cfte.ui.pane.WordActionTextArea;

public class TranslateDialog extends JDialog {
    /**
     * Last selected index of the source box, shared by every instance. A value of -1 means none
     * has been chosen yet, so the box keeps its own default.
     */
    private static int fromCache = -1;
    private static int toCache = -1;
    private JPanel contentPane;
    private JButton translateButton;
    private JTextArea input;
    private JTextArea outArea;
    private EnumBox<Language> fromBox;
    private EnumBox<Language> toBox;
    private JButton swapButton;
    private JButton replaceButton;

    public TranslateDialog(JFrame frame, WordActionTextArea wordActionTextArea) {
        super(frame,"Translation");
        // The form is built first, because every component field used below is assigned there.
        $$$setupUI$$$();
        setContentPane(contentPane);
        setModal(true);
        getRootPane().setDefaultButton(translateButton);
        Language[] languages = Language.values();
        fromBox.init(languages);
        toBox.init(languages, Language.Auto);
        // These are restored before the item listeners are attached, so restoring a selection does
        // not route back into the caches.
        if (toCache!=-1){
            toBox.setSelectedIndex(toCache);
        }
        if (fromCache!=-1){
            fromBox.setSelectedIndex(fromCache);
        }

        // An item event fires for both deselection and selection. In either case the lambda stores
        // the box's current index.
        fromBox.addItemListener(e -> fromCache = fromBox.getSelectedIndex());
        toBox.addItemListener(e -> toCache = toBox.getSelectedIndex());
        translateButton.addActionListener(e -> translate());
        String text = wordActionTextArea.getSelectedText();
        // With a selection, replacing is enabled and the selection is translated at once. Without
        // one, Replace Selected stays disabled, as the form built it.
        if (text!=null){
            replaceButton.setEnabled(true);
            input.setText(text);
            translate();
        }
        replaceButton.addActionListener(e -> {
            // This acts only while the editor still has a selection. It replaces that selection
            // with whatever text the output area holds at that moment.
            if (wordActionTextArea.getSelectedText()!=null) {
                wordActionTextArea.replaceSelection(outArea.getText());
            }
        });
        swapButton.addActionListener(e -> {
            Language from = fromBox.getSelectedItem();
            // A source of Auto cannot become a target, since translate refuses an Auto target, so
            // swapping does nothing then. Otherwise the two languages trade places, and the last
            // output becomes the new input and is translated.
            if (from == Language.Auto || from==null) return;
            fromBox.setSelectedItem(toBox.getSelectedItem());
            toBox.setSelectedItem(from);
            input.setText(outArea.getText());
            translate();
        });
// call onCancel() when cross is clicked
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });

// call onCancel() on ESCAPE
        contentPane.registerKeyboardAction(e -> onCancel(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    /**
     * Does nothing, and leaves the output untouched, when no target is chosen or the target is
     * Auto. The target is read now, but the source language and the input text are read inside the
     * lambda, when the worker calls it.
     */
    private void translate() {
        Language to = toBox.getSelectedItem();
        if (to == null || to == Language.Auto) return;
        outArea.setText("Loading...");
        new AsyncWorker<>(() -> Translate.translate(fromBox.getSelectedItem(), to, input.getText()),
                result -> outArea.setText(result)).execute();
    }

    /**
     * Only disposes the dialog. The static language caches survive for the next dialog.
     */
    private void onCancel() {
        dispose();
    }

    // builds the form layout
    private void $$$setupUI$$$() {
        // Lays out two rows: a top panel stacking the language bar, the input and the output, and
        // a button row below that a growing spacer pushes to the right.
        JPanel panel = new JPanel();
        contentPane = panel;
        panel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        Container container = new JPanel();
        container.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(container, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        container.add(new Spacer(), new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        Container buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        container.add(buttonPanel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JButton translate = new JButton();
        translateButton = translate;
        translate.setText("Translate");
        buttonPanel.add(translate, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JButton replace = new JButton();
        replaceButton = replace;
        replace.setEnabled(false);
        replace.setText("Replace Selected");
        buttonPanel.add(replace, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        Container mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(mainPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        Container languagePanel = new JPanel();
        languagePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        // The language boxes and Swap sit in a FlowLayout row above the two text areas. Both text
        // areas want to grow, so they share the extra space.
        mainPanel.add(languagePanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        JLabel fromLabel = new JLabel();
        fromLabel.setText("From:");
        languagePanel.add(fromLabel);
        EnumBox<Language> from = new EnumBox<>();
        fromBox = from;
        languagePanel.add(from);
        JLabel toLabel = new JLabel();
        toLabel.setText("To: ");
        languagePanel.add(toLabel);
        EnumBox<Language> to = new EnumBox<>();
        toBox = to;
        languagePanel.add(to);
        JButton swap = new JButton();
        swapButton = swap;
        swap.setIconTextGap(1);
        swap.setText("Swap");
        languagePanel.add(swap);
        JScrollPane inputPane = new JScrollPane();
        mainPanel.add(inputPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        JTextArea inputArea = new JTextArea();
        input = inputArea;
        inputPane.setViewportView(inputArea);
        JScrollPane outPane = new JScrollPane();
        mainPanel.add(outPane, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        JTextArea output = new JTextArea();
        outArea = output;
        output.setEditable(false);
        output.setEnabled(true);
        outPane.setViewportView(output);
    }

    /**
     * Returns the form's root panel, the same one the constructor sets as the content pane.
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
