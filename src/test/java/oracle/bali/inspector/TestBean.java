/*
 * Holds one value per property, each with a default set in its field; setCount and setColor throw
 * IllegalArgumentException before storing some values, and the rest show read-only, write-only and
 * indexed forms.
 */
package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Font;

/**
 * A bean with one property of each kind the inspector edits, for the tests.
 */
public class TestBean
{
  public String getText() { return _text; }
  public void setText(String text) { _text = text; }

  public int getCount() { return _count; }
  public void setCount(int count)
  {
    // Zero is accepted; a negative count throws and leaves the old value.
    if (count < 0)
      throw new IllegalArgumentException("negative");
    _count = count;
  }

  public boolean isFlag() { return _flag; }
  public void setFlag(boolean flag) { _flag = flag; }

  public Color getColor() { return _color; }
  public void setColor(Color color)
  {
    // Null passes and is stored; Color.equals compares RGB and alpha, so new Color(255, 0, 255) is
    // rejected too.
    if (Color.magenta.equals(color))
      throw new IllegalArgumentException("no magenta");
    _color = color;
  }

  public Font getFont() { return _font; }
  public void setFont(Font font) { _font = font; }

  public char getLetter() { return _letter; }
  public void setLetter(char letter) { _letter = letter; }

  public String getReadOnly() { return "fixed"; }

  public void setWriteOnly(String value) { }

  /**
   * Only indices 0 and 1 exist; any other throws ArrayIndexOutOfBoundsException.
   */
  public int getItems(int index) { return _items[index]; }
  public void setItems(int index, int value) { _items[index] = value; }

  public String[] getNames() { return _names; }
  public void setNames(String[] names) { _names = names; }

  private String _text = "hello";
  private int _count = 1;
  private boolean _flag;
  private Color _color = Color.red;
  private Font _font = new Font("Dialog", Font.PLAIN, 12);
  private char _letter = 'a';
  private final int[] _items = { 10, 20 };
  private String[] _names = { "one", "two" };
}
