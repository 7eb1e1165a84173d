/*
 * Combo box model, built from an item array, that ignores setSelectedItem(null), so the current
 * selection stays in place instead of being cleared.
 */
package oracle.bali.inspector.swing;

import javax.swing.DefaultComboBoxModel;

public class NonNullComboBoxModel extends DefaultComboBoxModel {
    public NonNullComboBoxModel(Object[] items) {
        super(items);
    }

    @Override
    public void setSelectedItem(Object anObject) {
        if (anObject != null) {
            super.setSelectedItem(anObject);
        }
    }
}
