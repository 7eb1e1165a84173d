package oracle.bali.inspector;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 *  renderer which displays the display name of the property it is given
 */
class DisplayNameRenderer extends DefaultTableCellRenderer
{
  ////////////////////////////////////////
  // METHODS
  ////////////////////////////////////////

  // does the actual rendering of the cell
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    PropertyModel model = (PropertyModel)table.getModel();
    value = model.getPropertyDisplayName(row);

    // The table model must be a PropertyModel, or the cast above throws. The incoming value is
    // ignored; the name comes from the row. The border set by the superclass is cleared
    // afterwards, so name cells never draw a focus highlight.
    Component c = super.getTableCellRendererComponent(table,
                                                      value,
                                                      isSelected,
                                                      hasFocus,
                                                      row,
                                                      column);

    ( (JComponent) c).setBorder(null);
    return c;
  }

  // get an instance of this renderer (as a TableCellRenderer)
  // @return an instance of the renderer
  public static TableCellRenderer getTableCellRenderer()
  {
    // One instance is shared by every table, as Swing renderers are reused for each cell.
    return _sInstance;
  }

  ////////////////////////////////////////
  // PRIVATE CONSTRUCTOR
  ////////////////////////////////////////
  private DisplayNameRenderer()
  {
  }

  ////////////////////////////////////////
  // PRIVATE DATA
  ////////////////////////////////////////

  // the static instance of this renderer
  private static TableCellRenderer _sInstance = new DisplayNameRenderer();
}
