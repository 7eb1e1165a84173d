// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.help;

/**
 * Thrown when no help can be shown.
 */
public class HelpUnavailableException extends Exception
{
  /**
   * Creates the exception with a message.
   */
  public HelpUnavailableException(String message)
  {
    super(message);
  }
}
