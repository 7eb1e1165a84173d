package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
 * Sets the colours and border of every rendered cell of an inspector's
 * table: selection, group rows, values that are not writable, focus and a
 * disabled table.
 */
class InspectorAppearance
{
  public InspectorAppearance(JTable table)
  {
    _valueIndex = -1;
    _writableIndex = -1;
  }

  // Sets the model columns of the name, level, value and writable flag; -1
  // for a column the model lacks. Only the value and writable columns are
  // read: group rows are found through the table's PropertyFilterer.
  public void setIndicies(int nameIndex, int levelIndex, int valueIndex,
                          int writableIndex)
  {
    _valueIndex = valueIndex;
    _writableIndex = writableIndex;
  }

  // Sets the colours and border of the component rendering a cell.
  public void prepareRenderer(JTable table, boolean isSelected,
                              boolean hasFocus, int row, int column,
                              Component c)
  {
    TableModel model = table.getModel();
    int modelColumn = table.convertColumnIndexToModel(column);
    boolean group = (model instanceof PropertyFilterer) &&
                    (((PropertyFilterer)model).getModelIndex(row) < 0);

    Color foreground = table.getForeground();
    Color background = table.getBackground();

    if (isSelected)
    {
      foreground = table.getSelectionForeground();
      background = table.getSelectionBackground();
    }
    else if (group)
    {
      Color control = UIManager.getColor("control");

      if (control != null)
        background = control;
    }
    else if ((modelColumn >= 0) && (modelColumn == _valueIndex) &&
             _isReadOnly(model, row))
    {
      foreground = _getDisabledColor(foreground);
    }

    // Some looks (Metal's Ocean) give the inactive text the selection background's colour; there
    // the text keeps its colour, so a selected row stays readable.
    if (!table.isEnabled() && !_getDisabledColor(foreground).equals(background))
      foreground = _getDisabledColor(foreground);

    c.setForeground(foreground);
    c.setBackground(background);

    if (c instanceof JComponent)
      ((JComponent)c).setBorder(_getBorder(c, hasFocus));
  }

  private boolean _isReadOnly(TableModel model, int row)
  {
    if ((_writableIndex < 0) || (row < 0) || (row >= model.getRowCount()))
      return false;

    // As in PropertyModel, a null cell reads as writable.
    Object writable = model.getValueAt(row, _writableIndex);

    return (writable != null) && !Boolean.TRUE.equals(writable);
  }

  private static Color _getDisabledColor(Color fallback)
  {
    Color c = UIManager.getColor("textInactiveText");

    if (c == null)
      c = UIManager.getColor("Label.disabledForeground");

    return (c != null) ? c : fallback;
  }

  private Border _getBorder(Component c, boolean hasFocus)
  {
    Border focus = UIManager.getBorder("Table.focusCellHighlightBorder");

    if (hasFocus && (focus != null))
      return focus;

    Insets insets = (focus != null) ?
                    focus.getBorderInsets(c) : new Insets(1, 1, 1, 1);

    if ((_emptyBorder == null) || !insets.equals(_emptyInsets))
    {
      _emptyInsets = insets;
      _emptyBorder = new EmptyBorder(insets);
    }

    return _emptyBorder;
  }

  private int _valueIndex;
  private int _writableIndex;
  private Insets _emptyInsets;
  private Border _emptyBorder;
}
