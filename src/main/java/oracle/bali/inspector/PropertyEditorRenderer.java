package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This is a private cell renderer. It is used for the cubby
 * cell in the table  when a custom PropertyEditor is
 * associated with the property.
 */
class PropertyEditorRenderer extends JPanel
                          implements TableCellRenderer
{
  /**
   * Get the shared instance of this class.
   */
  public static TableCellRenderer getTableCellRenderer()
  {
    // Every table cell shares this one instance, so its editor is reset on each call before
    // painting.
    return _sINSTANCE;
  }
  /**
   * Called by JTable to render the cell.
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column)
  {
    PropertyModel model = (PropertyModel) table.getModel();

    PropertyEditorFactory factory = model.getPropertyEditorFactory(row);

    // Only a PropertyEditorAdapter exposes a PropertyEditor; any other factory clears _editor, so
    // a previous row's editor is never painted here.
    if (factory instanceof PropertyEditorAdapter)
      _editor = ((PropertyEditorAdapter) factory).getPropertyEditor();
    else
      _editor = null;

    setOpaque(true);
    return this;
  }
  /**
   *  Paint the component. If there is a property editor,
   *  fill the background and invoke paintValue().
   */
  public void paintComponent(Graphics g)
  {
    if (_editor != null)
    {
      Rectangle r = getBounds();
      // getBounds is in parent coordinates; zeroing x and y lets the fill and paintValue cover
      // this component's own area.
      r.x = 0; r.y = 0;
      Color myColor = g.getColor();
      g.setColor(getBackground());
      g.fillRect(r.x, r.y, r.width, r.height);
      // Restore the caller's color before paintValue draws.
      g.setColor(myColor);
      _editor.paintValue(g, r);
    }
  }

  PropertyEditor __getEditor()
  {
    return _editor;
  }

  /**
   * Private Constructor
   */
  private PropertyEditorRenderer()
  {
  }

  private static final PropertyEditorRenderer _sINSTANCE
    = new PropertyEditorRenderer();

  private PropertyEditor _editor;
}
