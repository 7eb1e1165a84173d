// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.button;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A bar of dialog buttons in one row at the right, in the order OK/Yes,
 * Cancel, Help whatever order they are added in.
 */
public class DialogButtonBar extends JComponent
{
  public static final Object CONSTRAINT_YES = "yes";

  public static final Object CONSTRAINT_CANCEL = "cancel";

  public static final Object CONSTRAINT_HELP = "help";

  public DialogButtonBar()
  {
    setLayout(new FlowLayout(FlowLayout.RIGHT));
  }

  /**
   * Adds the component after those whose constraint comes before or with
   * its own.
   */
  protected void addImpl(Component comp, Object constraints, int index)
  {
    int rank = _ORDER.indexOf(constraints);
    index = 0;
    while (index < _constraints.size() &&
           _ORDER.indexOf(_constraints.get(index)) <= rank)
      index++;
    _constraints.add(index, constraints);
    super.addImpl(comp, constraints, index);
  }

  private static final List _ORDER = Arrays.asList(
    new Object[] { CONSTRAINT_YES, CONSTRAINT_CANCEL, CONSTRAINT_HELP });

  private final Vector _constraints = new Vector();
}
