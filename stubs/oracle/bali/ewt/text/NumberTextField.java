// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.ewt.text;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.swing.JTextField;

/**
 * A text field for numbers of one data type: <code>byte</code>,
 * <code>short</code>, <code>int</code>, <code>long</code>,
 * <code>float</code>, <code>double</code>, their wrappers,
 * <code>BigInteger</code>, <code>BigDecimal</code> or <code>Number</code>
 * (any of them). The default type is <code>Number</code>.
 */
public class NumberTextField extends JTextField
{
  /**
   * Creates an empty field for any <code>Number</code>.
   */
  public NumberTextField()
  {
  }

  /**
   * Sets the type of number edited; a primitive type stands for its
   * wrapper.
   */
  public void setDataType(Class type)
  {
    _dataType = _toWrapper(type);
  }

  /**
   * Shows <code>number</code>; null clears the field.
   */
  public void setNumber(Number number)
  {
    String text;
    if (number == null)
      text = "";
    else if (number instanceof BigDecimal)
      text = ((BigDecimal) number).toPlainString();
    else
      text = number.toString();

    setText(text);
  }

  /**
   * Returns the text as a number of the data type, or null when the text
   * is empty or is not such a number.
   */
  public Number getNumber()
  {
    String text = getText();
    if (text == null)
      return null;

    text = text.trim();
    if (text.isEmpty())
      return null;

    try
    {
      return _parse(text, _dataType);
    }
    catch (NumberFormatException | ArithmeticException e)
    {
      return null;
    }
  }

  private static Number _parse(String text, Class type)
  {
    if (type == Byte.class)
      return Byte.valueOf(text);
    if (type == Short.class)
      return Short.valueOf(text);
    if (type == Integer.class)
      return Integer.valueOf(text);
    if (type == Long.class)
      return Long.valueOf(text);
    if (type == BigInteger.class)
      return new BigInteger(text);
    if (type == BigDecimal.class)
      return new BigDecimal(text);
    if (type == Float.class)
    {
      Double d = _parseDouble(text);
      float f = d.floatValue();
      // A finite value too large for a float is not a float.
      if (Float.isInfinite(f) && !d.isInfinite())
        return null;
      return Float.valueOf(f);
    }
    if (type == Double.class)
      return _parseDouble(text);

    // Number: the narrowest of Long, BigInteger and Double that fits.
    try
    {
      return Long.valueOf(text);
    }
    catch (NumberFormatException e)
    {
      // not a long
    }
    try
    {
      return new BigInteger(text);
    }
    catch (NumberFormatException e)
    {
      // not an integer
    }
    return _parseDouble(text);
  }

  /**
   * Parses a decimal number (no type suffix or hex form), or one of
   * "NaN", "Infinity", "-Infinity". A finite number too large for a
   * double throws <code>NumberFormatException</code>.
   */
  private static Double _parseDouble(String text)
  {
    if ("NaN".equals(text) || "Infinity".equals(text) ||
        "+Infinity".equals(text) || "-Infinity".equals(text))
      return Double.valueOf(text);

    double d = new BigDecimal(text).doubleValue();
    if (Double.isInfinite(d))
      throw new NumberFormatException("Out of range: " + text);

    return Double.valueOf(d);
  }

  private static Class _toWrapper(Class type)
  {
    if ((type == byte.class) || (type == Byte.class))
      return Byte.class;
    if ((type == short.class) || (type == Short.class))
      return Short.class;
    if ((type == int.class) || (type == Integer.class))
      return Integer.class;
    if ((type == long.class) || (type == Long.class))
      return Long.class;
    if ((type == float.class) || (type == Float.class))
      return Float.class;
    if ((type == double.class) || (type == Double.class))
      return Double.class;
    // BigInteger, BigDecimal or Number
    return type;
  }

  private Class _dataType = Number.class;
}
