package oracle.bali.inspector.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.inspector.PropertyEditorFactory;

/**
 * <code>CharEditor</code> is a <em>PropertyEditor</em> that understands
 * <code>Character</code>s. This editor implements the
 * {@link PropertyEditorFactory} interface.
 *
 */
public class CharEditor
  extends PropertyEditorSupport implements PropertyEditorFactory
{
  /**
   * Returns the code that translates
   * the current character value into Java.
   * 
   */
  public String getJavaInitializationString()
  {
    Character value = (Character)getValue();
    if (value == null)
      return "null";

    // A quoted char literal; a quote, a backslash or a control character is escaped so that the
    // literal compiles, e.g. '\'' or '\12' for a line feed.
    char c = value.charValue();
    if ((c == '\'') || (c == '\\'))
      return "'\\" + c + "'";
    if (Character.isISOControl(c))
      return "'\\" + Integer.toOctalString(c) + "'";
    return "'" + c + "'";
  }

  /**
   * Sets the value of this editor.
   * 
   */
  public void setValue(Object newCharacter)
  {
    // Anything other than a Character or null fails this cast.
    super.setValue((Character)newCharacter);
  }

  /**
   * Converts a string to a character. Either a single character or a
   * hexadecimal value of the form 0xnnnn is accepted; an empty or null
   * string results in a null value.
   * 
   */
  public void setAsText(String text)
    throws IllegalArgumentException
  {
    // Any text that isn't a single character or a hex value in range throws
    // IllegalArgumentException and leaves the current value unchanged.
    setValue(_textToCharacter(text));
  }

  /**
   * Convert from a string representation to a character value.
   */
  private Character _textToCharacter(String text)
  {
    // Null and empty text both map to a null value, which clears the property.
    int textLen = (text != null) ? text.length() : 0;

    if (textLen == 0)
      return null;

    if (textLen == 1)
      return new Character(text.charAt(0));

    // The hex form needs at least one digit after the prefix, so "0x" alone falls through and is
    // rejected. Any other text longer than one character is also rejected.
    if ( (textLen > 2) && (text.charAt(0) == '0') && 
         ((text.charAt(1) == 'x') || (text.charAt(1) == 'X')))
    {
      try {
        int charValue = Integer.valueOf(text.substring(2), 16).intValue();
        // A minus sign gets through the parse, so the range check rejects both negatives and
        // anything wider than a char. For example, "0x41" gives 65 ('A'), while "0x10000" gives
        // 65536 and throws.
        if ((charValue > 0xffff) || (charValue < 0))
          throw new IllegalArgumentException();

        return new Character((char)charValue);
      }
      catch (NumberFormatException nfe)
      {
        // Ignore - will fall out through the IllegalArgumentException
      }
    }
    
    // Hexadecimal character (0xnnnn) failed, therefore illegal string
    throw new IllegalArgumentException();
    
  }

  /**
   * Returns the value in an editable form.
   * 
   */
  public Object getEditorValue()
  {
    return getValue();
  }

  /**
   * Sets the editor's value.
   */
  public void setEditorValue(Object value)
  {
    setValue(value);
  }

  public boolean hasValueRenderer()
  {
    return true;
  }

  public TableCellRenderer getValueRenderer()
  {
    // The renderer is created on first use and then shared for every cell this editor renders.
    if (_renderer == null)
      _renderer = new ValueRenderer(this);
      
    return _renderer;
  }

  public boolean hasInPlaceEditor()
  {
    return true;
  }
  
  public TableCellEditor getInPlaceEditor(Locale compLoc)
  {
    if (_cellEditor == null)
      _cellEditor = new CharCellEditor(this);
      
    return _cellEditor;
  }

  public boolean hasTearOffEditor()
  {
    return false;
  }

  public Component getTearOffEditor()
  {
    return null;
  }

  public boolean hasAdvancedEditor()
  {
    return false;
  }

  public Component getAdvancedEditor()
  {
    return null;
  }

  private static class CharCellEditor extends DefaultCellEditor
  {
    public CharCellEditor(CharEditor editor)
    {
      super(new CharField());

      this.editor = editor;
    }

    /**
     * Returns the first character of the edited text, or null if empty.
     */
    public Object getCellEditorValue()
    {
      String s = (String)super.getCellEditorValue();

      // Only the first character typed is kept, so "ab" yields 'a'. The 0xnnnn form is not parsed
      // here.
      return ((s == null) || (s.length() == 0)) ? null : new Character(s.charAt(0));
    }

    private final CharEditor editor;
  }

  private static class ValueRenderer extends DefaultTableCellRenderer
  {
    private ValueRenderer(CharEditor editor)
    {
      super();
      
      this.editor = editor;
    }
    /**
     * Overridden to fill the background before painting the value.
     */
    public void paintComponent(Graphics g)
    {
      Rectangle r = getBounds();
      // getBounds() is in parent coordinates, but the Graphics is relative to this component, so
      // the fill must start at 0,0.
      r.x = 0; r.y = 0;

      Color c = g.getColor();
      g.setColor(getBackground());
      // The whole cell is filled with the background before the text is painted over it.
      g.fillRect(r.x, r.y, r.width, r.height);
      g.setColor(c);

      super.paintComponent(g);
    }

    private final CharEditor editor;
  }

  private TableCellRenderer _renderer;
  private TableCellEditor   _cellEditor;
}
