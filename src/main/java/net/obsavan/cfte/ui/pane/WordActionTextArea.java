/*
 * Adds a right-click menu and background spell checking to the highlighting text area. A
 * right-button press builds a popup from buildMenu, which subclasses extend, followed by submenus
 * of registered WordActions for the word at the caret. A document listener marks the text as
 * changed. On each word update, checkIssue runs the checker asynchronously and replaces the issue
 * highlights, whose text then appears as tooltips.
 */
package net.obsavan.cfte.ui.pane;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.Utilities;

import net.obsavan.cfte.api.model.AsyncWorker;
import net.obsavan.cfte.api.model.ChangeListener;
import net.obsavan.cfte.tool.action.WordAction;
import net.obsavan.cfte.tool.checker.Issue;
import net.obsavan.cfte.tool.checker.TextChecker;
import net.obsavan.cfte.ui.highlight.CFHighLightPainter;
import net.obsavan.cfte.ui.highlight.CFHighLighter;
import net.obsavan.cfte.ui.highlight.CFHighlight;
import net.obsavan.cfte.ui.highlight.CreateGroupType;
import net.obsavan.cfte.ui.highlight.impl.IssueLightPainter;

public class WordActionTextArea extends CFHighlightTextArea {
    /**
     * Keyed by submenu title, so adding the same title again replaces its actions. HashMap
     * iteration means submenu order need not follow registration order.
     */
    private final HashMap<String, WordAction[]> wordActions = new HashMap<>();
    private AsyncWorker<List<Issue>> checkWorker;
    private final CFHighLighter.HighlightGroup issueHighlights = highLighter.create(CreateGroupType.Default);
    private TextChecker checker;
    /**
     * Set by any document edit and cleared when a check starts, so word updates without edits do
     * not rerun the checker.
     */
    private boolean changed = false;

    public WordActionTextArea() {
        // A non-null tooltip registers the component with ToolTipManager, so
        // getToolTipText(MouseEvent) is consulted on hover.
        setToolTipText("");
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if(e.getButton() != MouseEvent.BUTTON3) return;

                try {
                    openWordActionMenu(e.getX(), e.getY());
                } catch (Exception ignored) {
                }

            }
        });
        getDocument().addDocumentListener(new ChangeListener(e -> {
            changed = true;
        }));
    }

    public void addWordActions(String typeName, WordAction... actions) {
        wordActions.put(typeName, actions);
    }
    public void setTextChecker(TextChecker checker) {
        this.checker = checker;
    }
    /**
     * The word comes from the caret position, not the click point; x and y only place the popup.
     * For "hello world" with the caret at 7, start is 6, end is 11 and the word is "world".
     */
    public void openWordActionMenu(int x, int y) throws BadLocationException {

        int pos = getValidCaretIndex(true);
        JPopupMenu popupMenu = new JPopupMenu();
        buildMenu(popupMenu);
        popupMenu.addSeparator();
        // With no valid caret index (-1), only the edit items and the separator are shown.
        if(pos != -1) {
            int start = Utilities.getWordStart(this, pos);
            int end = Utilities.getWordEnd(this, pos);
            String word = getText(start, end - start);

            for (Map.Entry<String, WordAction[]> entry : wordActions.entrySet()) {
                JMenu menu = new JMenu(entry.getKey());
                for (WordAction action : entry.getValue()) {

                    menu.add(new AbstractAction(action.getName()) {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // word and start are captured when the menu is built, so later edits
                            // do not change what the action receives.
                            runWordAction(action, word, start);
                        }
                    });

                }
                popupMenu.add(menu);
            }
        }

        popupMenu.show(this, x, y);
    }

    protected void buildMenu(JPopupMenu menu) {
        if(getSelectedText() != null) {
            menu.add(new AbstractAction("Copy") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    copy();
                }
            });
            menu.add(new AbstractAction("Cut") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cut();
                }
            });
        }

        menu.add(new AbstractAction("Paste") {
            @Override
            public void actionPerformed(ActionEvent e) {
                paste();
            }
        });
    }
    public void showWordMenu(int start, JPopupMenu menu) {
        try {
            // Shows the menu just below the line that contains start, with its left edge at that
            // character.
            Rectangle2D pos = modelToView2D(start);
            menu.show(this, (int) pos.getX(), (int) pos.getMaxY());
        } catch (Exception ignored) {
        }
    }

    private void runWordAction(WordAction action, String word, int wordStart) {
        action.run(this, word, wordStart);
    }

    public void checkIssue() {
        if(checker == null || !changed) return;
        changed = false;

        // An earlier check that is still pending is cancelled before a new one is created.
        if(checkWorker != null) checkWorker.cancel(true);

        checkWorker = new AsyncWorker<>(
            () -> checker.check(getText()),
            issues -> {
                // Old highlights are cleared first so that resolved issues disappear. Each
                // highlight spans start to start plus length; for example, start 10 and length 4
                // cover 10 to 14.
                issueHighlights.clear();

                for (Issue issue : issues) {
                    issueHighlights.add(
                            issue.start(),
                            issue.start() + issue.length(),
                            new IssueLightPainter(issue)
                    );
                }
            }
        );

        checkWorker.execute();
    }

    @Override
    protected void onWordUpdate() {
        super.onWordUpdate();
        checkIssue();
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int pos = viewToModel2D(event.getPoint());
        // A position at the very end of the text gets no tooltip.
        if(pos == getTextLength()) return null;
        for (CFHighlight light : issueHighlights) {
            CFHighLightPainter painter = light.getPainter();
            // Both ends are inclusive, so hovering at p1 still matches. When highlights overlap,
            // the first match in iteration order wins.
            if(!(painter instanceof IssueLightPainter) || light.p0 > pos || pos > light.p1) continue;
            return ((IssueLightPainter) painter).issue;
        }
        return null;
    }

    public void selectCurrentWord() {
        if(currentWord != null) this.select(currentWord.start(), currentWord.end());
    }
}
