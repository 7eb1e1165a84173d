package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 *  renderer which displays the display value of the property it is given
 */
public class DisplayValueRenderer extends DefaultTableCellRenderer
{
  /**
   * @param table
   * @param value
   * @param isSelected
   * @param hasFocus
   * @param row
   * @param column
   * @return the cell renderer
   */
  public Component getTableCellRendererComponent(JTable table, Object value, 
                                                 boolean isSelected, 
                                                 boolean hasFocus, 
                                                 int row,
                                                 int column)
  {
    // The table model must be a PropertyModel. The incoming value is replaced by the row's
    // display value, unless the row has none; then the value itself is displayed.
    PropertyModel model = (PropertyModel)table.getModel();
    Object displayValue = model.getPropertyDisplayValue(row);
    if ((displayValue != null) && (displayValue != PropertyModel.DOES_NOT_EXIST))
      value = displayValue;

    Component c = super.getTableCellRendererComponent(table,
                                                      value,
                                                      isSelected,
                                                      hasFocus,
                                                      row,
                                                      column);
                                               
    // We want to make sure that everything is always drawn with 
    // content-area insets, so that there is always room for the
    // focus highlight even as the renderer changes.  The cell with
    // focus is left alone so that its look is not changed.
    
    if (!hasFocus && c instanceof JComponent) 
    {
        JComponent component = (JComponent)c;
        
        Border b = 
          javax.swing.UIManager.getBorder("Table.focusCellHighlightBorder");
        Insets i = b.getBorderInsets(component);
        
        // The border is reused while its insets match the focus highlight's, so no new border is
        // made per cell. For example, highlight insets of (1,1,1,1) against the default (1,2,1,2)
        // replace it with EmptyBorder(1,1,1,1), keeping text in place when focus moves.
        if (!_noFocusBorder.getBorderInsets(component).equals(i))
          _noFocusBorder = new EmptyBorder(i.top, i.left, i.bottom, i.right);

        // Now, use the somewhat recycled "noFocusBorder".
        
        component.setBorder(_noFocusBorder);
    }

    // Yes, we are opaque -- paintComponent fills the background
    setOpaque(true);
    
    return c;
  }

  // get an instance of this renderer (as a TableCellRenderer)
  // @return an instance of the renderer
  public static TableCellRenderer getTableCellRenderer()
  {
    // One shared instance, so _noFocusBorder is also shared by every table using it.
    return _sInstance;
  }

  ////////////////////////////////////////
  // PUBLIC
  ////////////////////////////////////////

  // overriding paintComponent to paint the background before the
  // display value is drawn
  public void paintComponent(Graphics g)
  {
    Rectangle r = getBounds();
    Color c     = g.getColor();
    // The original color is restored after the fill so the superclass paints the text with it.
    g.setColor(getBackground());
    // The Graphics is relative to this component, so the fill starts at its own origin.
    g.fillRect(0, 0, r.width, r.height);
    g.setColor(c);

    super.paintComponent(g);
  }


  ////////////////////////////////////////
  // PRIVATE CONSTRUCTOR
  ////////////////////////////////////////
  private DisplayValueRenderer()
  {
  }

  ////////////////////////////////////////
  // PRIVATE DATA
  ////////////////////////////////////////

  // the static instance of this renderer
  private static TableCellRenderer _sInstance = new DisplayValueRenderer();

  // the "no focus" border; replaced whenever its insets differ from those
  // of the focus highlight border
  private Border _noFocusBorder = new EmptyBorder (1, 2, 1, 2);
}
