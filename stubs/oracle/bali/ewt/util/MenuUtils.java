// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup menu helpers.
 */
public final class MenuUtils
{
  private MenuUtils()
  {
  }

  /**
   * Shows <code>menu</code> at (<code>x</code>, <code>y</code>) in the
   * coordinates of <code>invoker</code>, moved as needed to stay on screen.
   */
  public static void showPopupMenu(JPopupMenu menu, Component invoker,
                                   int x, int y)
  {
    Rectangle screen = _getScreenBounds(invoker);
    if (screen != null)
    {
      Point p = new Point(x, y);
      SwingUtilities.convertPointToScreen(p, invoker);

      Dimension size = menu.getPreferredSize();

      // Shift left or up where the menu would leave the screen.
      if (p.x + size.width > screen.x + screen.width)
        p.x = screen.x + screen.width - size.width;
      if (p.y + size.height > screen.y + screen.height)
        p.y = screen.y + screen.height - size.height;
      p.x = Math.max(p.x, screen.x);
      p.y = Math.max(p.y, screen.y);

      SwingUtilities.convertPointFromScreen(p, invoker);
      x = p.x;
      y = p.y;
    }

    menu.show(invoker, x, y);
  }

  /**
   * Returns the usable bounds of the invoker's screen, or null when the
   * invoker is not showing.
   */
  private static Rectangle _getScreenBounds(Component invoker)
  {
    if ((invoker == null) || !invoker.isShowing())
      return null;

    GraphicsConfiguration gc = invoker.getGraphicsConfiguration();
    if (gc == null)
      return null;

    Rectangle bounds = new Rectangle(gc.getBounds());
    Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
    bounds.x += insets.left;
    bounds.y += insets.top;
    bounds.width -= insets.left + insets.right;
    bounds.height -= insets.top + insets.bottom;
    return bounds;
  }
}
