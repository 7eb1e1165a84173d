/*
 * Paints a fixed bracket placeholder instead of an array's contents; the abstract factory hands
 * out this shared instance when the component type has a registered editor, and isPaintable makes
 * the table use a painting renderer.
 */
package oracle.bali.inspector.beans;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

/**
 * A PropertyEditor for array properties.
 */
class ArrayPropertyEditor extends PropertyEditorSupport
{
  /**
   * Returns an ArrayPropertyEditor.
   */
  public static PropertyEditor getPropertyEditor()
  {
    // Created on first request, then shared by every later caller.
    if ( _sInstance == null )
    {
      _sInstance = new ArrayPropertyEditor();
    }
    
    return _sInstance;
  }

  public boolean isPaintable()
  {
    return true;
  }

  public void paintValue(Graphics g, Rectangle rect)
  {
    // Constrain the rectangle to exclude 2 pixels around the edge.
    int padding = _INSETS;
    int x = rect.x   + padding;
    int y = rect.y   + padding;
    int w = rect.width  - padding - padding;
    int h = rect.height - padding - padding;
    
    FontMetrics metrics = g.getFontMetrics();
    // Half the spare height centres the text: a 20-pixel inner height with a 14-pixel font gives
    // 3.0, which the compound add truncates to int before the ascent moves y to the baseline.
    float diff = (h - metrics.getHeight()) * 0.5f;

    y += diff;
    y += metrics.getAscent();
    g.drawString(_VALUE, x, y);
  }

  private ArrayPropertyEditor()
  {
    super();
  }
  
  private static PropertyEditor _sInstance;
  private static final String _VALUE = "[  ]";
  private static final int _INSETS = 2;
}
