package oracle.bali.inspector.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.chooser.color.ColorChoice;
import oracle.bali.ewt.chooser.color.ColorGrid;
import oracle.bali.ewt.chooser.color.ColorPalettePane;
import oracle.bali.inspector.ExtendedPropertyEditor;
import oracle.bali.inspector.PropertyEditorFactory;

/**
 * Property editor for colors.  This editor displays a grid of available
 * colors for selection.
 * 
 */
public class ColorEditor
  extends PropertyEditorSupport
  implements ExtendedPropertyEditor, PropertyEditorFactory
{
  public void setValue(Object newValue)
  {
     Color   newColor = (Color) newValue;

     // The new color is pushed into any editing components already created, so they show the value
     // set from outside.
     super.setValue(newColor);

     if (_colorPalettePane != null)
       _colorPalettePane.setSelectedColor(newColor);

     if (_tearOffEditor != null)
     {
       try
       {
         _tearOffEditor.setSelectedColor(newColor);
       }
       catch(IllegalArgumentException iae)
       {
         _tearOffEditor.setSelectedColor(null);
       }
     }
  }

  /**
   * Returns <CODE>true</CODE>, this editor is immediately paintable.
   */
  
  public boolean isPaintable()
  {
     return true;
  }

  /**
   * We paint the itemValue as a color swatch.
   */
  public final void paintValue(Graphics g, Rectangle paintBounds)
  {
    paintValue(
       getValue(), g, Locale.getDefault(),
       paintBounds.x, paintBounds.y, paintBounds.width, paintBounds.height);
  }

  /**
   * Returns the code that when compiled initializes the current
   * value of this editor.
   */
  
  public String getJavaInitializationString()
  {
     // getAsText is not supported, so the color is written from its components.
     Color color = (Color) getValue();
     if (color == null)
       return "null";

     return "new java.awt.Color(" + color.getRed() + ", " + color.getGreen() + ", " +
            color.getBlue() + ", " + color.getAlpha() + ")";
  }

/*------------------------------------------------------------------------------
 *
 * ExtendedPropertyEditor implementation
 *
 *----------------------------------------------------------------------------*/  

  /**
   * Not supported.
   */
  
  public final String getAsText()
  {
     return null;
  }

  /**
  *  Not supported
  */

  public final void setAsText(String s) throws IllegalArgumentException
  {
     // Do nothing.
  }

  /**
   * Returns the java.awt.Component as the property editor.
   */
  
  public Component getCustomEditor()
  {
    if (_customEditor == null)
    {
      ColorPalettePane colorPalettePane = new ColorPalettePane();
      colorPalettePane.setColorNameVisible(false);
      colorPalettePane.setSelectedColor((Color) getValue());

      
      // One listener serves both the palette and the grid and tells them apart by event source.
      if (_listener == null)
        _listener = new Listener();
      colorPalettePane.addPropertyChangeListener(_listener);

      _colorPalettePane = colorPalettePane;
      
      JPanel customEditor = new JPanel(new BorderLayout());
      customEditor.setBorder(_sBORDER);
      customEditor.add(BorderLayout.CENTER, colorPalettePane);
      
      _customEditor = customEditor;

    }
    return _customEditor;
  }

  /**
   * Color supports a custom editor.
   */
  
   public boolean supportsCustomEditor()
   {
      return true;
   }

  /**
   * {@inheritDoc}
   */
  public Object textToValue(String s, Locale compLoc)
    throws IllegalArgumentException
  {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public String valueToText(Object realValue, Locale compLoc)
  {
    return "null";
  }
  
  /**
   * {@inheritDoc}
   */
  public void paintValue(Object realValue, Graphics gp, Locale compLoc,
                         int x, int y, int width, int height)
  {
    Color     oldColor = gp.getColor();
    Color     color = (Color) realValue;

    gp.setColor(Color.black);

    // The swatch is at most 20 wide. After 3-pixel insets on each side, a cell 50 wide and 16 high
    // gets a frame at (3,3) sized 14×10.
    if (width > 20)
      width = 20;

    x += _PAINT_INSETS;
    y += _PAINT_INSETS;
    width -= (_PAINT_INSETS * 2);
    height -= (_PAINT_INSETS * 2);
    gp.drawRect(x, y, width, height);

    gp.setColor(color);
    // drawRect covers width+1 pixels, so filling from x+1 with width-1 keeps the color inside the
    // black frame.
    gp.fillRect(x + 1, y + 1, width - 1, height - 1);

    // The Graphics is shared with the renderer, so its color is restored.
    gp.setColor(oldColor);
  }

  /**
   * {@inheritDoc}
   */
  public boolean supportsSmallCustomEditor()
  {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public Component getSmallCustomEditor()
  {
    if (_tearOffEditor == null)
    {
      ColorGrid colorGrid = new ColorGrid();
      colorGrid.setSelectedColor((Color) getValue());

      if (_listener == null)
        _listener = new Listener();
      colorGrid.addPropertyChangeListener(_listener);
      _tearOffEditor = colorGrid;
    }

    return _tearOffEditor;
  }

  public Object getEditorValue()
  {
    return getValue();
  }

  public void setEditorValue(Object value)
  {
    setValue(value);
  }

  public boolean hasValueRenderer()
  {
    return true;
  }

  public TableCellRenderer getValueRenderer()
  {
    if (_renderer == null)
      _renderer = new ValueRenderer(this);
      
    return _renderer;
  }

  public boolean hasInPlaceEditor()
  {
    return true;
  }

  
  public TableCellEditor getInPlaceEditor(Locale compLocale)
  {
    if (_cellEditor == null)
      _cellEditor = new ColorTableCellEditor();
      
    return _cellEditor;
  }

  public boolean hasTearOffEditor()
  {
    return supportsSmallCustomEditor();
  }

  public Component getTearOffEditor()
  {
    return getSmallCustomEditor();
  }

  public boolean hasAdvancedEditor()
  {
    return supportsCustomEditor();
  }

  public Component getAdvancedEditor()
  {
    return getCustomEditor();
  }

  /**
   * Returns the color grid used to edit the color, so
   * that external collaborators can customize the control.
   */
  public ColorGrid getColorGrid()
  {
    // This creates the grid if needed, so the returned field is never null.
    getTearOffEditor();
    return _tearOffEditor;
  }

  /**
   * Returns the color palette used to edit the color, so
   * that external collaborators can customize the whole control.
   */
  public ColorPalettePane getColorPalettePane()
  {
    // This builds the palette if needed, so the field is set before it is returned.
    getAdvancedEditor();
    return _colorPalettePane;
  }

  /**
   * Returns the color chooser used to edit the color, so
   * that external collaborators can customize the embedded
   * color chooser.
   */
  public ColorChoice getColorChoice()
  {
    // This creates the cell editor if needed, so _cellEditor is non-null here.
    getInPlaceEditor(Locale.getDefault());
    return _cellEditor.getColorChoice();
  }

/*------------------------------------------------------------------------------
 *
 * Private methods and classes
 *
 *----------------------------------------------------------------------------*/

  /**
   * Sets the value of the property editor without updating the
   * editing components.
   */
  private void _setValue(Object newValue)
  {
    // Changes coming from the panes go through here, so the selection isn't written back into the
    // component that just reported it.
    super.setValue(newValue);
  }
  

  private class Listener implements PropertyChangeListener
  {
      public void propertyChange(PropertyChangeEvent e)
      {
         Object newValue = null;
         // Only a pick counts; other property changes of the panes (e.g. "ancestor") do not.
         if (!ColorGrid.PROPERTY_SELECTED_COLOR.equals(e.getPropertyName()))
           return;
         if (e.getSource() == _colorPalettePane)
         {
           newValue = _colorPalettePane.getSelectedColor();
         }
         else if(e.getSource() == _tearOffEditor)
         {
            newValue = _tearOffEditor.getSelectedColor();
         }
         // An event from any other source sets the value to null.
         _setValue(newValue);
      }
  }

  private static class ValueRenderer extends DefaultTableCellRenderer
  {
    private ValueRenderer(ColorEditor editor)
    {
      this.editor = editor;
    }
    /**
     * Overridden to draw the color swatch of the editor's value.
     */
    public void paintComponent(Graphics g)
    {
      // Clearing the renderer's text leaves only the swatch drawn by paintValue.
      setValue(null);
      Rectangle r = getBounds();
      r.x = 0; r.y = 0;

      Color c = g.getColor();
      g.setColor(getBackground());
      g.fillRect(r.x, r.y, r.width, r.height);
      g.setColor(c);
      
      super.paintComponent(g);

      // The swatch is painted last, over the background, using the cell rectangle at 0,0.
      editor.paintValue(g, r);
    }
    
    private final ColorEditor editor;
    
  }

  private static final int _PAINT_INSETS = 3;

   private static final Border _sBORDER = new EmptyBorder(8, 8, 8, 8); 
   private Listener              _listener;
   private TableCellRenderer     _renderer;
   private ColorPalettePane      _colorPalettePane;
   private JPanel                _customEditor;
   private ColorGrid             _tearOffEditor;
   private ColorTableCellEditor  _cellEditor;

}
