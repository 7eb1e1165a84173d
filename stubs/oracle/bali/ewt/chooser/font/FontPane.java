// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.chooser.font;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a font: a family list, a size field, bold and italic toggles
 * shown as the style button mask says, and a preview. When the user
 * changes the font the pane fires the property change
 * {@link #PROPERTY_CURRENT_FONT}; setting the font from code fires nothing.
 * A font has no alignment or colour, so this pane shows no alignment or
 * colour components.
 */
public class FontPane extends JPanel
{
  /**
   * Name of the property change fired when the user changes the font.
   */
  public static final String PROPERTY_CURRENT_FONT = "currentFont";

  /**
   * Creates a pane with no font set, showing both style toggles.
   */
  public FontPane()
  {
    super(new BorderLayout(0, 6));

    String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment()
                                           .getAvailableFontFamilyNames();
    _family = new JComboBox(new DefaultComboBoxModel(families));
    _family.setSelectedItem(Font.DIALOG);
    _size = new JSpinner(new SpinnerNumberModel(12, 1, 999, 1));
    _bold = new JToggleButton("B");
    _bold.setFont(_bold.getFont().deriveFont(Font.BOLD));
    _italic = new JToggleButton("I");
    _italic.setFont(_italic.getFont().deriveFont(Font.ITALIC));

    JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    controls.add(_family);
    controls.add(_size);
    controls.add(_bold);
    controls.add(_italic);

    _preview = new JLabel(_PREVIEW_TEXT, SwingConstants.CENTER);
    _preview.setBorder(BorderFactory.createEtchedBorder());
    _preview.setPreferredSize(new Dimension(200, 60));

    add(controls, BorderLayout.NORTH);
    add(_preview, BorderLayout.CENTER);

    ActionListener actionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        _userChanged();
      }
    };
    _family.addActionListener(actionListener);
    _size.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        _userChanged();
      }
    });
    _bold.addActionListener(actionListener);
    _italic.addActionListener(actionListener);

    _updatePreview();
  }

  /**
   * Shows the font; null shows the default settings and leaves no font
   * set.
   */
  public void setCurrentFont(Font font)
  {
    _updating = true;
    try
    {
      _font = font;
      String family = (font == null) ? Font.DIALOG : font.getFamily();
      DefaultComboBoxModel model = (DefaultComboBoxModel) _family.getModel();
      if (model.getIndexOf(family) < 0)
        model.addElement(family);
      _family.setSelectedItem(family);

      _size.setValue(Integer.valueOf((font == null) ? 12 : font.getSize()));
      _bold.setSelected((font != null) && font.isBold());
      _italic.setSelected((font != null) && font.isItalic());
      _updatePreview();
    }
    finally
    {
      _updating = false;
    }
  }

  /**
   * Returns the font shown, or null when none was set or chosen.
   */
  public Font getCurrentFont()
  {
    return _font;
  }

  /**
   * Sets which style toggles are shown: bit 1 bold, bit 2 italic.
   */
  public void setStyleButtonMask(int mask)
  {
    _bold.setVisible((mask & _STYLE_BOLD) != 0);
    _italic.setVisible((mask & _STYLE_ITALIC) != 0);
  }

  /**
   * Sets which alignment buttons are shown. A font has no alignment, so
   * this pane has none.
   */
  public void setAlignmentButtonMask(int mask)
  {
  }

  /**
   * Sets which colour components are shown. A font has no colour, so this
   * pane has none.
   */
  public void setColorComponentMask(int mask)
  {
  }

  /**
   * Shows or hides the preview area.
   */
  public void setPreviewAreaVisible(boolean visible)
  {
    _preview.setVisible(visible);
  }

  /**
   * Builds the font from the controls after the user changed one, and
   * reports it.
   */
  private void _userChanged()
  {
    if (_updating)
      return;

    Object family = _family.getSelectedItem();
    String name = (family == null) ? Font.DIALOG : family.toString();
    int style = (_bold.isSelected() ? Font.BOLD : 0) |
                (_italic.isSelected() ? Font.ITALIC : 0);
    int size = ((Number) _size.getValue()).intValue();

    Font old = _font;
    // The same family keeps the old font's other attributes.
    if ((old != null) && old.getFamily().equals(name))
      _font = old.deriveFont(style, (float) size);
    else
      _font = new Font(name, style, size);

    _updatePreview();
    firePropertyChange(PROPERTY_CURRENT_FONT, old, _font);
  }

  private void _updatePreview()
  {
    Font font = _font;
    if (font == null)
    {
      Object family = _family.getSelectedItem();
      font = new Font((family == null) ? Font.DIALOG : family.toString(),
                      Font.PLAIN, ((Number) _size.getValue()).intValue());
    }
    _preview.setFont(font);
  }

  private static final int _STYLE_BOLD = 1;
  private static final int _STYLE_ITALIC = 2;
  private static final String _PREVIEW_TEXT = "AaBbYyZz 123";

  private final JComboBox _family;
  private final JSpinner _size;
  private final JToggleButton _bold;
  private final JToggleButton _italic;
  private final JLabel _preview;
  private Font _font;
  private boolean _updating;
}
