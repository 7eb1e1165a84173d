// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt;

/**
 * Look-and-feel keys.
 */
public final class LookAndFeel
{
  /**
   * <code>UIManager</code> key of a dark control colour, defined by the
   * standard Swing look and feels.
   */
  public static final String DARK_INTENSITY = "controlShadow";

  private LookAndFeel()
  {
  }
}
