// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share;

/**
 * Checks conditions that must hold; a false condition is reported by
 * throwing an <code>AssertionError</code>.
 */
public final class Assert
{
  private Assert()
  {
  }

  /**
   * Fails when <code>condition</code> is false.
   */
  public static void assertion(boolean condition)
  {
    assertion(condition, "Assertion failed");
  }

  /**
   * Fails with <code>message</code> when <code>condition</code> is false.
   */
  public static void assertion(boolean condition, String message)
  {
    if (!condition)
      throw new AssertionError(message);
  }
}
