// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.chooser.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A grid of colour swatches. A click selects a colour and fires the
 * property change {@link #PROPERTY_SELECTED_COLOR}; setting the colour
 * from code fires nothing.
 */
public class ColorGrid extends JComponent
{
  /**
   * Name of the property change fired when the user picks a colour.
   */
  public static final String PROPERTY_SELECTED_COLOR = "selectedColor";

  /**
   * Creates a grid with nothing selected.
   */
  public ColorGrid()
  {
    setOpaque(true);
    setFocusable(true);
    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    // A tool tip names the colour under the mouse.
    setToolTipText("");

    addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        if (!isEnabled())
          return;

        requestFocusInWindow();
        int index = _getIndexAt(e.getX(), e.getY());
        if (index >= 0)
          _pick(__COLORS[index]);
      }
    });
  }

  /**
   * Selects <code>color</code>; null selects nothing. A colour not in the
   * grid is kept as the selection but no swatch is marked.
   */
  public void setSelectedColor(Color color)
  {
    _selectedColor = color;
    repaint();
  }

  /**
   * Returns the selected colour, or null.
   */
  public Color getSelectedColor()
  {
    return _selectedColor;
  }

  @Override
  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();

    Insets insets = getInsets();
    int rows = (__COLORS.length + _COLUMNS - 1) / _COLUMNS;
    return new Dimension(insets.left + insets.right + (_COLUMNS * _CELL),
                         insets.top + insets.bottom + (rows * _CELL));
  }

  @Override
  public Dimension getMinimumSize()
  {
    return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
  }

  @Override
  public String getToolTipText(MouseEvent e)
  {
    int index = _getIndexAt(e.getX(), e.getY());
    return (index < 0) ? null : __getColorName(__COLORS[index]);
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());

    Insets insets = getInsets();
    for (int i = 0; i < __COLORS.length; i++)
    {
      int x = insets.left + ((i % _COLUMNS) * _CELL);
      int y = insets.top + ((i / _COLUMNS) * _CELL);

      g.setColor(__COLORS[i]);
      g.fillRect(x + 3, y + 3, _CELL - 6, _CELL - 6);
      g.setColor(isEnabled() ? Color.gray : Color.lightGray);
      g.drawRect(x + 3, y + 3, _CELL - 7, _CELL - 7);

      if (__COLORS[i].equals(_selectedColor))
      {
        // The selected swatch gets a double frame around it.
        g.setColor(getForeground());
        g.drawRect(x, y, _CELL - 1, _CELL - 1);
        g.drawRect(x + 1, y + 1, _CELL - 3, _CELL - 3);
      }
    }
  }

  /**
   * Returns a name for <code>color</code>: the name of a standard colour,
   * otherwise its red, green and blue values.
   */
  static String __getColorName(Color color)
  {
    if (color == null)
      return "";

    for (int i = 0; i < __COLORS.length; i++)
    {
      if (__COLORS[i].equals(color))
        return _NAMES[i];
    }

    return color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
  }

  /**
   * Selects <code>color</code> as the user's pick and reports it.
   */
  private void _pick(Color color)
  {
    Color old = _selectedColor;
    setSelectedColor(color);
    firePropertyChange(PROPERTY_SELECTED_COLOR, old, color);
  }

  private int _getIndexAt(int x, int y)
  {
    Insets insets = getInsets();
    x -= insets.left;
    y -= insets.top;
    if ((x < 0) || (y < 0) || (x >= _COLUMNS * _CELL))
      return -1;

    int index = ((y / _CELL) * _COLUMNS) + (x / _CELL);
    return (index < __COLORS.length) ? index : -1;
  }

  /**
   * The colours offered, shared with the other choosers of this package.
   */
  static final Color[] __COLORS =
  {
    Color.white, new Color(224, 224, 224), Color.lightGray,
    new Color(160, 160, 160), Color.gray, Color.darkGray,
    new Color(32, 32, 32), Color.black,
    Color.red, Color.pink, Color.orange, Color.yellow,
    Color.green, Color.cyan, Color.blue, Color.magenta
  };

  private static final String[] _NAMES =
  {
    "White", "Very Light Gray", "Light Gray",
    "Medium Gray", "Gray", "Dark Gray",
    "Very Dark Gray", "Black",
    "Red", "Pink", "Orange", "Yellow",
    "Green", "Cyan", "Blue", "Magenta"
  };

  private static final int _COLUMNS = 8;
  private static final int _CELL = 20;

  private Color _selectedColor;
}
