// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.util;

/**
 * Integer helpers.
 */
public final class IntegerUtils
{
  private IntegerUtils()
  {
  }

  /**
   * Returns an <code>Integer</code> for <code>value</code>, shared for
   * small values.
   */
  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }
}
