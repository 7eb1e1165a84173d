// A plain stand-in for the maker's toolkit class, written for this project.
// There is no help system here: showHelp always throws
// HelpUnavailableException.
package oracle.bali.ewt.help;

import java.awt.Component;

/**
 * Help entry point. This project has no help system, so no help is ever
 * shown.
 */
public final class HelpUtils
{
  private HelpUtils()
  {
  }

  /**
   * Would show the help of <code>component</code>; always throws, as there
   * is no help system.
   */
  public static void showHelp(Component component)
    throws HelpUnavailableException
  {
    throw new HelpUnavailableException("No help system is available");
  }
}
