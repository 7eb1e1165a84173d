// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.button;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A bar of dialog buttons laid out in one row at the right, all as wide as
 * the widest, in the order OK/Yes, Cancel, Help whatever order they are
 * added in. Buttons added without a known constraint go between Cancel and
 * Help, in the order added.
 */
public class DialogButtonBar extends JComponent
{
  /**
   * Constraint of the OK/Yes button.
   */
  public static final Object CONSTRAINT_YES = new Constraint("yes", 0);

  /**
   * Constraint of the Cancel button.
   */
  public static final Object CONSTRAINT_CANCEL = new Constraint("cancel", 1);

  /**
   * Constraint of the Help button.
   */
  public static final Object CONSTRAINT_HELP = new Constraint("help", 3);

  /**
   * Creates an empty bar.
   */
  public DialogButtonBar()
  {
    setLayout(new BarLayout());
    setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
  }

  private static final class Constraint
  {
    Constraint(String name, int rank)
    {
      _name = name;
      _rank = rank;
    }

    @Override
    public String toString()
    {
      return _name;
    }

    final String _name;
    final int _rank;
  }

  private static final class BarLayout implements LayoutManager2
  {
    public void addLayoutComponent(Component comp, Object constraints)
    {
      int rank = (constraints instanceof Constraint)
                   ? ((Constraint) constraints)._rank : _OTHER_RANK;
      _ranks.put(comp, rank);
    }

    public void addLayoutComponent(String name, Component comp)
    {
      _ranks.put(comp, _OTHER_RANK);
    }

    public void removeLayoutComponent(Component comp)
    {
      _ranks.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      List<Component> buttons = _getVisibleButtons(parent);
      Dimension cell = _getCellSize(buttons);
      Insets insets = parent.getInsets();

      int count = buttons.size();
      int width = (count * cell.width) + (Math.max(0, count - 1) * _GAP);
      return new Dimension(width + insets.left + insets.right,
                           cell.height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent)
    {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent)
    {
      List<Component> buttons = _getVisibleButtons(parent);
      Dimension cell = _getCellSize(buttons);
      Insets insets = parent.getInsets();

      // The row is right aligned and vertically centred.
      int count = buttons.size();
      int rowWidth = (count * cell.width) + (Math.max(0, count - 1) * _GAP);
      int x = parent.getWidth() - insets.right - rowWidth;
      int height = parent.getHeight() - insets.top - insets.bottom;
      int y = insets.top + Math.max(0, (height - cell.height) / 2);

      for (Component button : buttons)
      {
        button.setBounds(x, y, cell.width, cell.height);
        x += cell.width + _GAP;
      }
    }

    public float getLayoutAlignmentX(Container target)
    {
      return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
      return 0.5f;
    }

    public void invalidateLayout(Container target)
    {
    }

    /**
     * Returns the visible children sorted by rank, keeping the order of
     * addition among equal ranks.
     */
    private List<Component> _getVisibleButtons(Container parent)
    {
      List<Component> buttons = new ArrayList<Component>();
      for (Component c : parent.getComponents())
      {
        if (c.isVisible())
          buttons.add(c);
      }
      buttons.sort((a, b) -> Integer.compare(_getRank(a), _getRank(b)));
      return buttons;
    }

    private int _getRank(Component c)
    {
      Integer rank = _ranks.get(c);
      return (rank == null) ? _OTHER_RANK : rank.intValue();
    }

    private static Dimension _getCellSize(List<Component> buttons)
    {
      Dimension cell = new Dimension(0, 0);
      for (Component c : buttons)
      {
        Dimension size = c.getPreferredSize();
        cell.width = Math.max(cell.width, size.width);
        cell.height = Math.max(cell.height, size.height);
      }
      return cell;
    }

    private static final int _OTHER_RANK = 2;
    private static final int _GAP = 6;

    private final IdentityHashMap<Component, Integer> _ranks =
      new IdentityHashMap<Component, Integer>();
  }
}
