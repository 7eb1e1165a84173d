/*
 * Edits inspector cells as text through the row's PropertyEditor. getTableCellEditorComponent
 * loads the cell value into the editor and shows its getAsText form in the text field.
 * stopCellEditing parses the typed text back with setAsText and keeps the edit open if parsing
 * throws. getCellEditorValue parses again and returns the editor's converted object. Rows whose
 * factory is not an AbstractPropertyEditorFactory get no PropertyEditor and edit the raw value as
 * plain text.
 */
package oracle.bali.inspector.beans;

import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.BorderlessTextField;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyModel;

/**
 * Utilizes the PropertyEditor to edit the cell.
 */

class BeansPropertyEditorValueEditor extends DefaultCellEditor {
    private BeansPropertyEditorValueEditor() {
        super(new BorderlessTextField());
    }

    public static TableCellEditor getTextFieldEditor() {
        // The editor is created on first request and then shared, so the per-edit fields below
        // describe only the edit in progress.
        if (_sTextInstance == null) {
            _sTextInstance = new BeansPropertyEditorValueEditor();
        }

        return _sTextInstance;
    }

    public Component getTableCellEditorComponent(
                            JTable table,
                            Object value,
                            boolean isSelected,
                            int row,
                            int column) {
        _editor = _getEditor(table, row);
        _table = table;
        _row = row;
        if (_editor != null) {
            _editor.setValue(value);
            value = _editor.getAsText();
        }

        return super.getTableCellEditorComponent(
                        table, value, isSelected, row, column);
    }


    public boolean stopCellEditing() {
        if (_editor != null)
            try {
              _editor.setAsText((String)super.getCellEditorValue());

            } catch (Exception me) {
              // Returning false leaves the editor active, so the user can correct text that the
              // PropertyEditor rejected.
              return false;
            }

        return super.stopCellEditing();
    }

    public Object getCellEditorValue() {
        if (_editor != null) {
          // The current text is parsed again here rather than relying on stopCellEditing having
          // run; any exception from setAsText propagates to the caller.
          _editor.setAsText((String)super.getCellEditorValue());
          return _editor.getValue();
        } else {
          return super.getCellEditorValue();
        }

    }

    private static PropertyEditor _getEditor(
                                        JTable  table,
                                        int     row) {
        PropertyModel model = (PropertyModel) table.getModel();

        // Make sure not to call setValue here, as we don't want any events to be
        // fired off!
        PropertyEditorFactory pfactory = model.getPropertyEditorFactory(row);
        if (pfactory instanceof AbstractPropertyEditorFactory) {
            return ((AbstractPropertyEditorFactory)pfactory).__getPropertyEditor();
        }
        return null;
    }

    private static TableCellEditor _sTextInstance;
    private PropertyEditor _editor;
    private JTable _table;
    private int _row;

}
