package oracle.bali.inspector;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * The text field of the in-place text editors: drawn without a border so
 * that it fills the table cell.
 */
public class BorderlessTextField extends JTextField
{
  public BorderlessTextField()
  {
    setBorder(BorderFactory.createEmptyBorder());
  }
}
