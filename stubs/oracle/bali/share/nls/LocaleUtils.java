// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.nls;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

/**
 * Locale helpers.
 */
public final class LocaleUtils
{
  private LocaleUtils()
  {
  }

  /**
   * Returns the component's locale, or the default locale when the
   * component is null, has no locale yet, or no parent to inherit one from.
   */
  public static Locale getDefaultableLocale(Component component)
  {
    Locale locale = null;

    if (component != null)
    {
      try
      {
        locale = component.getLocale();
      }
      catch (IllegalComponentStateException e)
      {
        // No locale of its own and no parent yet.
        locale = null;
      }
    }

    return (locale == null) ? Locale.getDefault() : locale;
  }
}
