// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.util;

import java.awt.Component;

/**
 * Focus helpers.
 */
public final class FocusUtils
{
  private FocusUtils()
  {
  }

  /**
   * Sets whether the focus traversal keys (Tab, Shift-Tab) move the focus
   * out of <code>component</code>; when disabled, the component receives
   * those keys itself.
   */
  public static void setFocusTraversalKeysEnabled(Component component,
                                                  boolean enabled)
  {
    component.setFocusTraversalKeysEnabled(enabled);
  }
}
