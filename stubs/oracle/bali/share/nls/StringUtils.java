// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.nls;

import java.awt.event.KeyEvent;

/**
 * Helpers for labels that mark their mnemonic with <code>&amp;</code>, as
 * in <code>&amp;Find</code>; <code>&amp;&amp;</code> stands for a literal
 * <code>&amp;</code>.
 */
public final class StringUtils
{
  private StringUtils()
  {
  }

  /**
   * Returns the label without its mnemonic marker, so "&amp;Find" gives
   * "Find" and "A &amp;&amp; B" gives "A &amp; B".
   */
  public static String stripMnemonic(String label)
  {
    if ((label == null) || (label.indexOf('&') < 0))
      return label;

    StringBuilder buffer = new StringBuilder(label.length());
    int length = label.length();

    for (int i = 0; i < length; i++)
    {
      char c = label.charAt(i);
      if (c == '&')
      {
        // "&&" keeps one '&'; a single '&' is dropped.
        if ((i + 1 < length) && (label.charAt(i + 1) == '&'))
        {
          buffer.append('&');
          i++;
        }
      }
      else
      {
        buffer.append(c);
      }
    }

    return buffer.toString();
  }

  /**
   * Returns the <code>KeyEvent.VK_</code> code of the character marked as
   * mnemonic, or 0 when the label marks none.
   */
  public static int getMnemonicKeyCode(String label)
  {
    int index = _getMnemonicIndex(label);
    if (index < 0)
      return 0;

    return KeyEvent.getExtendedKeyCodeForChar(label.charAt(index));
  }

  /**
   * Returns the index in <code>label</code> of the character after the
   * first single '&amp;', or -1.
   */
  private static int _getMnemonicIndex(String label)
  {
    if (label == null)
      return -1;

    int length = label.length();
    for (int i = 0; i < length - 1; i++)
    {
      if (label.charAt(i) == '&')
      {
        if (label.charAt(i + 1) != '&')
          return i + 1;

        // Skip the escaped '&'.
        i++;
      }
    }

    return -1;
  }
}
