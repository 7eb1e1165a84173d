// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.chooser.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A {@link ColorGrid} with a label naming the selected colour. When the
 * user picks a colour the pane fires the property change
 * {@link ColorGrid#PROPERTY_SELECTED_COLOR} itself.
 */
public class ColorPalettePane extends JPanel
{
  /**
   * Creates a pane with nothing selected.
   */
  public ColorPalettePane()
  {
    super(new BorderLayout(0, 4));

    _grid = new ColorGrid();
    _nameLabel = new JLabel(" ");
    _nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

    add(_grid, BorderLayout.CENTER);
    add(_nameLabel, BorderLayout.SOUTH);

    _grid.addPropertyChangeListener(ColorGrid.PROPERTY_SELECTED_COLOR,
      new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          _updateName();
          firePropertyChange(ColorGrid.PROPERTY_SELECTED_COLOR,
                             e.getOldValue(), e.getNewValue());
        }
      });
  }

  /**
   * Selects <code>color</code>; null selects nothing.
   */
  public void setSelectedColor(Color color)
  {
    _grid.setSelectedColor(color);
    _updateName();
  }

  /**
   * Returns the selected colour, or null.
   */
  public Color getSelectedColor()
  {
    return _grid.getSelectedColor();
  }

  /**
   * Shows or hides the label naming the selected colour.
   */
  public void setColorNameVisible(boolean visible)
  {
    _nameLabel.setVisible(visible);
  }

  private void _updateName()
  {
    String name = ColorGrid.__getColorName(_grid.getSelectedColor());
    // A blank keeps the label's height when nothing is selected.
    _nameLabel.setText(name.isEmpty() ? " " : name);
  }

  private final ColorGrid _grid;
  private final JLabel _nameLabel;
}
