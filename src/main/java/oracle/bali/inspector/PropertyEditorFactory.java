package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Supplies the renderer and the editors with which a PropertyInspector shows
 * and edits one property value.  The value being edited is held by the
 * factory and reported to its PropertyChangeListeners when it changes.
 */
public interface PropertyEditorFactory
{
  /**
   * Returns the value being edited.
   */
  public Object getEditorValue();

  /**
   * Sets the value to edit.
   */
  public void setEditorValue(Object newValue);

  /**
   * Returns true if the factory renders the value itself.
   */
  public boolean hasValueRenderer();

  /**
   * Returns the renderer of the value.
   */
  public TableCellRenderer getValueRenderer();

  /**
   * Returns true if the value can be edited inside the table cell.
   */
  public boolean hasInPlaceEditor();

  /**
   * Returns the cell editor for the given locale.
   */
  public TableCellEditor getInPlaceEditor(Locale editorLocale);

  /**
   * Returns true if the value has a small editor shown in a palette window.
   */
  public boolean hasTearOffEditor();

  /**
   * Returns the small editor shown in a palette window.
   */
  public Component getTearOffEditor();

  /**
   * Returns true if the value has an editor shown in a dialog.
   */
  public boolean hasAdvancedEditor();

  /**
   * Returns the editor shown in a dialog.
   */
  public Component getAdvancedEditor();

  /**
   * Adds a listener told when the edited value changes.
   */
  public void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * Removes a listener added by addPropertyChangeListener.
   */
  public void removePropertyChangeListener(PropertyChangeListener listener);
}
