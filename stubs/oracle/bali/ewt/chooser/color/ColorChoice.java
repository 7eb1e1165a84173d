// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.chooser.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * A compact drop-down of colours, each shown with a swatch and its name.
 * Setting a colour not in the list adds it. Made to serve as an in-place
 * table cell editor: when the user picks a colour while the choice is (or
 * is inside) the editing component of a table, the table's edit is
 * stopped, so the pick is committed as a combo box editor of a
 * <code>DefaultCellEditor</code> would be.
 */
public class ColorChoice extends JComboBox
{
  /**
   * Creates a choice of the standard colours with nothing selected.
   */
  public ColorChoice()
  {
    super(new DefaultComboBoxModel(ColorGrid.__COLORS));
    setSelectedItem(null);
    setRenderer(new SwatchRenderer());
    setMaximumRowCount(ColorGrid.__COLORS.length);

    // Arrow keys move through the open list; Enter or a click picks.
    putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

    addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (!_settingColor)
          _commitTableEdit();
      }
    });
  }

  /**
   * Selects <code>color</code>, adding it to the list when it is not
   * there; null selects nothing.
   */
  public void setSelectedColor(Color color)
  {
    _settingColor = true;
    try
    {
      if ((color != null) &&
          (((DefaultComboBoxModel) getModel()).getIndexOf(color) < 0))
        addItem(color);

      setSelectedItem(color);
    }
    finally
    {
      _settingColor = false;
    }
  }

  /**
   * Returns the selected colour, or null.
   */
  public Color getSelectedColor()
  {
    return (Color) getSelectedItem();
  }

  /**
   * Stops the edit of the table this choice is editing in, if any.
   */
  private void _commitTableEdit()
  {
    final JTable table =
      (JTable) SwingUtilities.getAncestorOfClass(JTable.class, this);
    if ((table == null) || !_isEditing(table))
      return;

    // Later, so the popup closes before the editor is removed.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        TableCellEditor editor = table.getCellEditor();
        if ((editor != null) && _isEditing(table))
          editor.stopCellEditing();
      }
    });
  }

  /**
   * Whether this choice is the table's editing component or inside it (a
   * cell editor may wrap it in a panel with more controls).
   */
  private boolean _isEditing(JTable table)
  {
    Component editing = table.getEditorComponent();
    return (editing != null) && SwingUtilities.isDescendingFrom(this, editing);
  }

  private static final class SwatchRenderer extends DefaultListCellRenderer
  {
    @Override
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
    {
      Color color = (Color) value;
      super.getListCellRendererComponent(
        list, (color == null) ? " " : ColorGrid.__getColorName(color),
        index, isSelected, cellHasFocus);
      setIcon((color == null) ? null : new Swatch(color));
      return this;
    }
  }

  private static final class Swatch implements Icon
  {
    Swatch(Color color)
    {
      _color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      g.setColor(_color);
      g.fillRect(x, y, _SIZE, _SIZE);
      g.setColor(Color.gray);
      g.drawRect(x, y, _SIZE - 1, _SIZE - 1);
    }

    public int getIconWidth()
    {
      return _SIZE;
    }

    public int getIconHeight()
    {
      return _SIZE;
    }

    private static final int _SIZE = 12;

    private final Color _color;
  }

  private boolean _settingColor;
}
