/*
 * A combo box of enum constants that can leave out one excluded constant, and whose
 * getSelectedItem returns only enum values.
 */
package net.obsavan.cfte.ui.component;

import javax.swing.JComboBox;

public class EnumBox<T extends Enum<T>> extends JComboBox<T> {
    public void init(T[] enumList) {
        for (T e : enumList) {
            addItem(e);
        }
    }

    public void init(T[] enumList, T exclude) {
        for (T e : enumList) {
            if (e != exclude) {
                addItem(e);
            }
        }
    }

    @Override
    public T getSelectedItem() {
        Object obj = super.getSelectedItem();
        if (obj != null) {
            // An editable combo box can hold typed text as a String, and that is reported as no
            // selection.
            return (obj instanceof String) ? null : (T) obj;
        }

        return null;
    }


}
