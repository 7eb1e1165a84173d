// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Window helpers.
 */
public final class WindowUtils
{
  private WindowUtils()
  {
  }

  /**
   * Returns the Frame containing <code>component</code> (the component
   * itself if it is one, following window owners), or null.
   */
  public static Frame parentFrame(Component component)
  {
    for (Component c = component; c != null; c = c.getParent())
    {
      if (c instanceof Frame)
        return (Frame) c;
    }
    return null;
  }

  /**
   * Centres <code>window</code> over <code>over</code>, or over the screen
   * when <code>over</code> is null or not showing, keeping it on screen.
   */
  public static void centerWindow(Window window, Component over)
  {
    window.setLocationRelativeTo(
      ((over != null) && over.isShowing()) ? over : null);
  }

  /**
   * Returns the window containing <code>component</code>, the component
   * itself when it is a window, or null.
   */
  public static Window getWindow(Component component)
  {
    if ((component == null) || (component instanceof Window))
      return (Window) component;

    return SwingUtilities.getWindowAncestor(component);
  }
}
