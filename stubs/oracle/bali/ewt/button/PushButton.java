// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.button;

import javax.swing.JButton;

/**
 * A plain push button.
 */
public class PushButton extends JButton
{
  /**
   * Creates a button showing <code>text</code>.
   */
  public PushButton(String text)
  {
    super(text);
  }
}
