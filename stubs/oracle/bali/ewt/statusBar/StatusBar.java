// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.statusBar;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A plain horizontal bar laying its items out from the left.
 */
public class StatusBar extends JPanel
{
  /**
   * Creates an empty status bar.
   */
  public StatusBar()
  {
    super(new FlowLayout(FlowLayout.LEFT, 4, 1));
  }
}
