package oracle.bali.inspector.editors;

import javax.swing.JTextField;

/**
 * The text field in which CharEditor's cell editor takes a character.
 */
class CharField extends JTextField
{
}
