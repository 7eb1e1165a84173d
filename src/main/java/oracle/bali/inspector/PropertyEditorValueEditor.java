package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.swing.NonNullComboBoxModel;

/**
 * This is a private cell editor. It is used for the value cell in the cubby for
 * the cases when a custom PropertyEditor is associated with the property.
 */
class PropertyEditorValueEditor extends DefaultCellEditor
{

    private PropertyEditorValueEditor() {

        super(new BorderlessTextField());

        // an event handler for the JTextField - need to override the DefaultCellEditor's
        JTextField textField = (JTextField)editorComponent;

        // DefaultCellEditor's own delegate is swapped for Delegate, so the text field's action
        // still stops editing, but an empty field is read as null.
        textField.removeActionListener(delegate);
        delegate = new Delegate(this);
        textField.addActionListener(delegate);
    }


    public void dispose()
    {
        _editor = null;
        _table = null;
    }

    /**
     * Private Constructor for use with a JComboBox
     */
    private PropertyEditorValueEditor(JComboBox combobox)
    {
      super(combobox);

      // Client properties read by the Swing combo box UI when the box serves as a table cell
      // editor.
      combobox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
      combobox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    }


    /**
     * Return the editor for PropertyEditors which use a
     * DefaultCellEditor with a JTextField.
     */
    public static TableCellEditor getTextFieldEditor()
    {
      // the text field editor instance is created once and shared
      if (_sTextInstance == null)
      {
        // This one instance is shared, so _editor, _table and _row describe whichever cell started
        // editing last.
        _sTextInstance = new PropertyEditorValueEditor();
      }

      return _sTextInstance;
    }

    /**
     * Allow property Inspector to create a JComboBox editor
     */
    public static TableCellEditor getComboBoxEditor(String[] data)
    {
        // Unlike the text editor, each call builds a new editor with its own model over data.
        return new PropertyEditorValueEditor(new JComboBox(new NonNullComboBoxModel(data)));
    }

    /**
     * Override of parent method to get a PropertyEditor for the
     * editor component.
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row, int column)
    {
      PropertyEditorAdapter adapter = _getEditorFactory(table, row);

      if (adapter != null)
      {
        _editor = adapter.getPropertyEditor();
        _table = table;
        _row = row;
        // The field shows the editor's text form of the value rather than the model's value
        // object.
        value = _editor.getAsText();
      }

      return super.getTableCellEditorComponent(table, value,
                                               isSelected,
                                               row, column);
    }


    /**
     * Delegate to the editor if it exists.
     */
    public boolean stopCellEditing()
    {

        if(_editor != null) {

          String value = null;             // kept outside the try for the error message

          try {
            // The text is parsed here; if that throws, the same text is passed to the error
            // message, and it may be null when the field was empty.
            value = (String) super.getCellEditorValue();

            _editor.setAsText(value);

          } catch (Exception e) {

            // catch invalid values and restore last valid value
            PropertyModel m = (PropertyModel)_table.getModel();

            Object id = m.getPropertyID(_row);

            PropertyEditorFactory factory = m.getPropertyEditorFactory(_row);

            // An ExtendedTable reports through its inspector's group; any other table uses the
            // static form with the table as parent.
            if (_table instanceof PropertyInspector.ExtendedTable) {
                PropertyInspector pi = ((PropertyInspector.ExtendedTable)_table).__getInspector();
                pi.getInspectorGroup().showErrorMessage(id, factory, pi, e, value);
            }

            else {

                InspectorGroup.showErrorMessage(id, factory, _table, e, value);
            }

            // editor.setAsText() may throw an exception, but we still need to
            // cancel editing.
            cancelCellEditing();

            // Returning true after cancelling reports editing as ended, so the table does not keep
            // the rejected text open.
            return true;
          }
        }

        return super.stopCellEditing();
    }

    /**
     * Override of parent method to get the value from the
     * editor, if it exists.
     */
    public Object getCellEditorValue()
    {
        if(_editor != null)
        {
            // The text is parsed again here, so a successful commit calls setAsText twice: once in
            // stopCellEditing and once when the table reads the value.
            _editor.setAsText((String)super.getCellEditorValue());
            return _editor.getValue();
        }
        return super.getCellEditorValue();
    }

    /**
     *  Return the PropertyEditorFactory
     */
    private static PropertyEditorAdapter _getEditorFactory(JTable table,
                                                           int row)
    {

      if (table.getModel() instanceof PropertyModel) {

         PropertyModel m = (PropertyModel)table.getModel();

         return (PropertyEditorAdapter) m.getPropertyEditorFactory(row);
      }

      return null;
    }



    private static class Delegate extends DefaultCellEditor.EditorDelegate {

        private Delegate(PropertyEditorValueEditor owner) {
            // Delegate is a static nested class, so the enclosing DefaultCellEditor for the inner
            // EditorDelegate must be given explicitly.
            owner.super();
            this.owner = owner;
        }

        public void setValue(Object aValue) {
            JTextField textField = (JTextField)owner.editorComponent;
            textField.setText((aValue != null) ? aValue.toString() : null);
        }

        public Object getCellEditorValue() {
            JTextField textField = (JTextField)owner.editorComponent;
            String result = textField.getText();

            if(result != null) { // don't send an empty string to the editor
                if (result.length() == 0)
                    result = null;
            }

            return result;
        }

        private final PropertyEditorValueEditor owner;
    }

    private PropertyEditor       _editor;
    private JTable               _table;
    private int                  _row;
    private static PropertyEditorValueEditor _sTextInstance;

}
