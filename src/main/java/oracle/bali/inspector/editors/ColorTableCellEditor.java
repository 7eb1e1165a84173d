package oracle.bali.inspector.editors;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;

import oracle.bali.ewt.chooser.color.ColorChoice;
import oracle.bali.inspector.swing.AbstractTableCellEditor;

/**
 * Provides a <code>TableCellEditor</code> for <code>Color</code>s by
 * using the colorChoice functionality of <code>ColorEditor</code>.
 * 
 */
class ColorTableCellEditor
  extends AbstractTableCellEditor
{

  /**
   * @return The colorChoice component used by this editor class.
   */
  public final ColorChoice getColorChoice()
  {
    if (_colorChoice == null)
    {
      // One chooser is created lazily and reused for every cell edited through this editor.
      this._colorChoice = new ColorChoice();
    }
    return this._colorChoice;
  }

  /**
  * Implements the <code>TableCellEditor</code> interface.
  */
  
  public Component getTableCellEditorComponent(JTable table, 
                                               Object value,
                                               boolean isSelected,
                                               int row,
                                               int column)
  {

    ColorChoice colorChoice = getColorChoice();
    // A null or non-Color value clears the selection. So does a Color the chooser rejects.
    if (value instanceof Color)
    {
      try
      {
        colorChoice.setSelectedColor((Color)value);
      }
      catch (IllegalArgumentException iae)
      {
        colorChoice.setSelectedColor(null);
      }
    }
    else
    {
      colorChoice.setSelectedColor(null);
    }
      
    return colorChoice;
  }

  /**
  * Implements the <code>TableCellEditor</code> interface.
  */
  
  public Object getCellEditorValue()
  {
     // This may be null when nothing is selected.
     return getColorChoice().getSelectedColor();
  }
  
  /**
   * The cell is editable unless the event comes from a disabled
   * component.
   */
  public boolean isCellEditable(EventObject anEvent)
  {
    // A null event, or one not from a Component, counts as editable. Only an event from a disabled
    // component blocks editing.
    Object source = (anEvent == null)? null : anEvent.getSource();
    if ((source != null) && (source instanceof Component))
    {
      return (((Component)source).isEnabled());
    }
    else
    {
      return true;
    }
  }

  private ColorChoice _colorChoice;
}
