/*
 * Drives a PropertyInspector over BeanModel-wrapped beans and checks several things: the rows it
 * shows, the editor a click opens, the setter call a commit makes, the error dialog after a
 * refused value, the Java initialization strings of two editors, and grouping by a
 * DefaultBeansGroupProvider. Each test builds its inspector through _inspect and reaches cells
 * through the row and column lookups of InspectorTestSupport. Swing work runs inside edt or onEdt
 * blocks. waitFor and waitForWindow poll for effects that arrive later, such as a list pick
 * reaching the bean or a dialog opening. closeWindows disposes the windows a test leaves behind.
 */
package oracle.bali.inspector;

import static oracle.bali.inspector.InspectorTestSupport.columnOf;
import static oracle.bali.inspector.InspectorTestSupport.edt;
import static oracle.bali.inspector.InspectorTestSupport.find;
import static oracle.bali.inspector.InspectorTestSupport.onEdt;
import static oracle.bali.inspector.InspectorTestSupport.rowOf;
import static oracle.bali.inspector.InspectorTestSupport.show;
import static oracle.bali.inspector.InspectorTestSupport.startEdit;
import static oracle.bali.inspector.InspectorTestSupport.waitFor;
import static oracle.bali.inspector.InspectorTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.bali.ewt.chooser.color.ColorChoice;
import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.beans.BeansModel;
import oracle.bali.inspector.beans.DefaultBeansGroupProvider;
import oracle.bali.inspector.editors.CharEditor;
import oracle.bali.inspector.editors.ColorEditor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A bean inspected through BeansModel, its values edited
 * in place, and its properties placed into a program's own groups.
 */
class BeansInspectionTest
{
  /**
   * Runs after each test, so a window left by one test cannot match the window searches of the
   * next, such as _closeError taking the first JDialog it finds.
   */
  @AfterEach
  void closeWindows() throws Exception
  {
    InspectorTestSupport.disposeAll();
  }

  /** One row per visible property, each value drawn as its type calls for. */
  @Test
  void showsTheBeansPropertiesWithTheirValues() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector inspector = _inspect(new BeansModel(bean));

    edt(() ->
    {
      // Each named property needs a row. class, readOnly and writeOnly must be absent at this
      // point, before the read-only and write-only filters are turned on below.
      for (String name : new String[] {"text", "count", "flag", "color", "font", "letter"})
        assertTrue(rowOf(inspector, name) != -1, name);
      assertEquals(-1, rowOf(inspector, "class"));
      assertEquals(-1, rowOf(inspector, "readOnly"));
      assertEquals(-1, rowOf(inspector, "writeOnly"));

      // Text values are read from the JLabel the renderer prepares. A false boolean shows as the
      // capitalized "False", not as Boolean.toString.
      assertEquals("hello", _renderedText(inspector, "text"));
      assertEquals("1", _renderedText(inspector, "count"));
      assertEquals("False", _renderedText(inspector, "flag"));
      assertEquals("a", _renderedText(inspector, "letter"));

      // Colour and font are painted rather than written, so the cell is drawn into an image and
      // its pixels are searched. The colour check needs at least one pixel exactly equal to
      // Color.red. The font check counts pixels that differ from the top-right pixel, which is
      // taken as the background.
      BufferedImage color = _paintValueCell(inspector, "color");
      assertTrue(_contains(color, Color.red), "the colour cell shows a red swatch");
      BufferedImage font = _paintValueCell(inspector, "font");
      assertTrue(_countOther(font, font.getRGB(font.getWidth() - 1, 0)) > 0,
                 "the font cell shows a sample");

      // Turning both inclusions on must add the two rows, so the earlier -1 results came from the
      // filters and not from properties the model lacked.
      inspector.setReadOnlyIncluded(true);
      inspector.setWriteOnlyIncluded(true);
      assertTrue(rowOf(inspector, "readOnly") != -1);
      assertTrue(rowOf(inspector, "writeOnly") != -1);
    });
  }

  /** Hidden properties stay out even with read-only and write-only ones included. */
  @Test
  void neverShowsHiddenProperties() throws Exception
  {
    PropertyInspector inspector = _inspect(new BeansModel(new CustomBean()));

    edt(() ->
    {
      // With both filters on, the descriptor marked hidden in CustomBeanBeanInfo still gets no
      // row, while name, a plain descriptor, does.
      inspector.setReadOnlyIncluded(true);
      inspector.setWriteOnlyIncluded(true);
      assertTrue(rowOf(inspector, "name") != -1);
      assertEquals(-1, rowOf(inspector, "secret"));
    });
  }

  /** A click opens the editor the type calls for; committing it calls the setter. */
  @Test
  void editsEachKindOfValueInPlace() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector inspector = _inspect(new BeansModel(bean));

    // Each kind of value gets its own editor class: a String gets a BorderlessTextField, an int a
    // NumberTextField, and a char a JTextField subclass whose simple name is CharField. The bean
    // is read right after _type, so the commit must have reached the setter by then.
    JTextField text = assertInstanceOf(BorderlessTextField.class, _clickValue(inspector, "text"));
    _type(inspector, text, "world");
    assertEquals("world", bean.getText());

    JTextField number = assertInstanceOf(NumberTextField.class, _clickValue(inspector, "count"));
    _type(inspector, number, "42");
    assertEquals(42, bean.getCount());

    JTextField letter = assertInstanceOf(JTextField.class, _clickValue(inspector, "letter"));
    assertEquals("CharField", letter.getClass().getSimpleName());
    _type(inspector, letter, "z");
    assertEquals('z', bean.getLetter());

    // The lists commit on a pick, as a user's choice does.
    JComboBox<?> flag = assertInstanceOf(JComboBox.class, _clickValue(inspector, "flag"));
    edt(() ->
    {
      // The boolean list holds TRUE then FALSE. Picking an item commits by itself, with no
      // stopCellEditing, so only a waitFor on the bean checks it.
      assertEquals(List.of(Boolean.TRUE, Boolean.FALSE), _items(flag));
      flag.setSelectedItem(Boolean.TRUE);
    });
    waitFor(bean::isFlag, "the flag set");

    // The colour list is a ColorChoice that starts at the bean's current red; selecting blue must
    // reach setColor.
    ColorChoice color = assertInstanceOf(ColorChoice.class, _clickValue(inspector, "color"));
    edt(() ->
    {
      assertEquals(Color.red, color.getSelectedColor());
      color.setSelectedItem(Color.blue);
    });
    waitFor(() -> Color.blue.equals(bean.getColor()), "the colour set");

    CustomBean custom = new CustomBean();
    // A second inspector, over CustomBean. SizeEditor's tags become the list items, and picking
    // "Large" reaches setSize as 2 through setAsText.
    PropertyInspector tagged = _inspect(new BeansModel(custom));
    JComboBox<?> size = assertInstanceOf(JComboBox.class, _clickValue(tagged, "size"));
    edt(() ->
    {
      assertEquals(List.of("Small", "Large"), _items(size));
      size.setSelectedItem("Large");
    });
    waitFor(() -> custom.getSize() == 2, "the size set from its tag");

    // The picks commit later, so the test waits until neither table is editing before it checks
    // that the renderer shows the committed "world".
    waitFor(() -> !inspector.getPropertyTable().isEditing() &&
                  !tagged.getPropertyTable().isEditing(), "the edits to end");
    edt(() -> assertEquals("world", _renderedText(inspector, "text")));
  }

  /** A value the setter rejects brings the localized error dialog; the old value stays. */
  @Test
  void rejectedValueShowsTheErrorDialogAndKeepsTheOldValue() throws Exception
  {
    CustomBean bean = new CustomBean();
    PropertyInspector inspector = _inspect(new BeansModel(bean));

    // Earlier good edits must not leave the rejected one writing null afterwards.
    for (String text : new String[] { "A", "first", "bad" })
      _type(inspector, assertInstanceOf(JTextField.class, _clickValue(inspector, "name")), text);

    // The name field is opened and committed three times. "A" and "first" are accepted, so the
    // bean holds "first" when setName refuses "bad". The message is built from the property name,
    // the typed text and the exception's message "not allowed".
    _closeError("Error while setting the property name to the value: bad" +
                " for the following reason:\n not allowed");

    // After the refusal, bean and cell both keep the last accepted value, the edit has ended, and
    // a further edit still reaches the setter.
    assertEquals("first", bean.getName());
    edt(() -> assertEquals("first", _renderedText(inspector, "name")));
    assertTrue(onEdt(() -> !inspector.getPropertyTable().isEditing()), "the edit ended");
    _type(inspector, assertInstanceOf(JTextField.class, _clickValue(inspector, "name")), "next");
    assertEquals("next", bean.getName());

    // A number the setter refuses takes the same path.
    TestBean counted = new TestBean();
    PropertyInspector numbers = _inspect(new BeansModel(counted));
    // The number field commits "-5". The expected message ends in "negative", and the count keeps
    // its starting value of 1.
    _type(numbers, (JTextField) _clickValue(numbers, "count"), "-5");
    _closeError("Error while setting the property count to the value: -5" +
                " for the following reason:\n negative");
    assertEquals(1, counted.getCount());
    edt(() -> assertEquals("1", _renderedText(numbers, "count")));
  }

  /** The editors give their values as Java code that compiles. */
  @Test
  void editorsGiveJavaInitializationStrings()
  {
    // CharEditor writes the char as a Java char literal and escapes a single quote with a
    // backslash.
    CharEditor letter = new CharEditor();
    letter.setValue(Character.valueOf('a'));
    assertEquals("'a'", letter.getJavaInitializationString());
    letter.setValue(Character.valueOf('\''));
    assertEquals("'\\''", letter.getJavaInitializationString());

    // ColorEditor writes all four components, alpha included, so red becomes 255, 0, 0, 255.
    ColorEditor color = new ColorEditor();
    color.setValue(Color.red);
    assertEquals("new java.awt.Color(255, 0, 0, 255)", color.getJavaInitializationString());
  }

  /** A program's DefaultBeansGroupProvider places the rows into its groups. */
  @Test
  void groupsPropertiesByTheProgramsProvider() throws Exception
  {
    PropertyGroup texts = _group("Texts");
    PropertyGroup paint = _group("Paint");
    PropertyGroup numbers = _group("Numbers");
    PropertyGroup exact = _group("Exact");

    DefaultBeansGroupProvider provider = new DefaultBeansGroupProvider();
    provider.registerProperty("count", numbers);
    provider.registerProperty("count", int.class, exact);    // name and type beat name
    provider.registerProperty("flag", texts);                // name beats boolean's Visual
    provider.registerProperty(Color.class, paint);           // type replaces Visual
    provider.registerProperty("text", Integer.class, texts); // not a String: no match

    // The two-argument BeansModel takes the provider that places each property into a group.
    PropertyInspector inspector = _inspect(new BeansModel(new TestBean(), provider));

    edt(() ->
    {
      // Categorized mode puts group header rows above their properties. _groupAbove walks up from
      // a property to the nearest row whose display name is in the list. text and font landing in
      // General and Visual shows those two are the model's own groups.
      inspector.setCategorized(true);
      List<String> groups = List.of("General", "Visual", "Texts", "Paint", "Numbers", "Exact");
      assertEquals("Exact", _groupAbove(inspector, "count", groups));
      assertEquals("Texts", _groupAbove(inspector, "flag", groups));
      assertEquals("Paint", _groupAbove(inspector, "color", groups));
      assertEquals("Visual", _groupAbove(inspector, "font", groups));
      assertEquals("General", _groupAbove(inspector, "text", groups));
      // count's only name-only registration, Numbers, is beaten by Exact, so Numbers has no rows
      // and no header.
      assertEquals(-1, rowOf(inspector, "Numbers"), "a group without rows shows no row");
    });
  }

  /** A bean whose BeanInfo hides one property, gives one a tag editor and one a strict setter. */
  public static class CustomBean
  {
    public String getName() { return _name; }
    /**
     * Refuses "bad" with an IllegalArgumentException; its message "not allowed" is repeated in the
     * error dialog.
     */
    public void setName(String name)
    {
      if ("bad".equals(name))
        throw new IllegalArgumentException("not allowed");
      _name = name;
    }

    /**
     * Starts at 1, which SizeEditor shows as Small. setSize receives 2 when Large is picked.
     */
    public int getSize() { return _size; }
    public void setSize(int size) { _size = size; }

    /**
     * secret has both a getter and a setter, so only setHidden in the BeanInfo keeps it out of the
     * rows.
     */
    public String getSecret() { return "hidden"; }
    public void setSecret(String secret) { }

    private String _name = "first";
    private int _size = 1;
  }

  /**
   * The bean class name plus the BeanInfo suffix is the java.beans convention for explicit bean
   * information about CustomBean.
   */
  public static class CustomBeanBeanInfo extends SimpleBeanInfo
  {
    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
      try
      {
        PropertyDescriptor size = new PropertyDescriptor("size", CustomBean.class);
        size.setPropertyEditorClass(SizeEditor.class);
        PropertyDescriptor secret = new PropertyDescriptor("secret", CustomBean.class);
        secret.setHidden(true);
        // Only these three descriptors are returned, so the inherited class property is not among
        // CustomBean's properties.
        return new PropertyDescriptor[] {
          new PropertyDescriptor("name", CustomBean.class), size, secret};
      }
      catch (IntrospectionException e)
      {
        // Rethrown unchecked, because the overridden getPropertyDescriptors declares no checked
        // exception.
        throw new IllegalStateException(e);
      }
    }
  }

  /** An int editor offering two tags. */
  public static class SizeEditor extends PropertyEditorSupport
  {
    @Override
    public String[] getTags()
    {
      return new String[] {"Small", "Large"};
    }

    @Override
    public String getAsText()
    {
      // Any value other than Integer 2, null included, shows as Small. setAsText maps "Large" to 2
      // and every other text to 1.
      return Integer.valueOf(2).equals(getValue()) ? "Large" : "Small";
    }

    @Override
    public void setAsText(String text)
    {
      setValue(Integer.valueOf("Large".equals(text) ? 2 : 1));
    }
  }

  private static PropertyInspector _inspect(PropertyModel model) throws Exception
  {
    // The inspector is created and given its model inside onEdt, then shown outside that block.
    PropertyInspector inspector = onEdt(() ->
    {
      PropertyInspector pi = new PropertyInspector();
      pi.setUnderlyingPropertyModel(model);
      return pi;
    });
    show(inspector);
    return inspector;
  }

  private static PropertyGroup _group(String name)
  {
    // PropertyGroup is implemented by a lambda taking a Locale; this one returns the same name for
    // every locale.
    return (Locale locale) -> name;
  }

  /** Clicks the value cell of the named row and returns the in-place editor's own component. */
  private static Component _clickValue(PropertyInspector inspector, String name) throws Exception
  {
    // The handler wraps the editor with its "..." and tear-off buttons.
    return onEdt(() -> ((Container) startEdit(inspector, rowOf(inspector, name))).getComponent(0));
  }


  /** Checks the error dialog's message and closes the dialog. */
  private static void _closeError(String message) throws Exception
  {
    // The first JDialog found is taken to be the error dialog. The message is read from its
    // JOptionPane, and OK is clicked as a user would.
    JDialog dialog = (JDialog) waitForWindow(w -> w instanceof JDialog);
    edt(() ->
    {
      assertEquals(message, find(dialog, JOptionPane.class).getMessage());
      find(dialog, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
    });
    // Waiting until the dialog hides keeps the next step from running while it is still open.
    waitFor(() -> !dialog.isShowing(), "the dialog to close");
  }

  /** Types the text and commits the edit through the table's editor. */
  private static void _type(PropertyInspector inspector, JTextField field, String text)
    throws Exception
  {
    edt(() ->
    {
      field.setText(text);
      // stopCellEditing must return true. A setter's refusal still passes this check, as the
      // rejected-value test shows by getting past it to the dialog.
      assertTrue(inspector.getPropertyTable().getCellEditor().stopCellEditing());
    });
  }

  private static List<Object> _items(JComboBox<?> box)
  {
    // Copies the items by index, from first to last, so the list keeps the combo box's order.
    Object[] items = new Object[box.getItemCount()];
    for (int i = 0; i < items.length; i++)
      items[i] = box.getItemAt(i);
    return Arrays.asList(items);
  }

  static String _renderedText(PropertyInspector inspector, String name)
  {
    JTable table = inspector.getPropertyTable();
    int row = rowOf(inspector, name);
    int column = columnOf(table, PropertyModel.COLUMN_VALUE);
    // prepareRenderer returns the renderer component configured for the cell. The value column
    // must render as a JLabel, or the cast fails.
    Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    return ((javax.swing.JLabel) c).getText();
  }

  private static BufferedImage _paintValueCell(PropertyInspector inspector, String name)
  {
    JTable table = inspector.getPropertyTable();
    int row = rowOf(inspector, name);
    int column = columnOf(table, PropertyModel.COLUMN_VALUE);
    Rectangle r = table.getCellRect(row, column, false);
    // The image is the size of one cell. Translating by the cell's origin makes painting the whole
    // table land just that cell's region on the image.
    BufferedImage image = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = image.createGraphics();
    g.translate(-r.x, -r.y);
    table.paint(g);
    g.dispose();
    return image;
  }

  private static boolean _contains(BufferedImage image, Color color)
  {
    // The colour is present when fewer than all pixels differ from it. For example, a 10 by 10
    // image with 3 red pixels has 97 others, which is below 100.
    return _countOther(image, color.getRGB()) < image.getWidth() * image.getHeight();
  }

  /**
   * Counts every pixel whose RGB value differs from rgb, column by column.
   */
  private static int _countOther(BufferedImage image, int rgb)
  {
    int other = 0;
    for (int x = 0; x < image.getWidth(); x++)
      for (int y = 0; y < image.getHeight(); y++)
        if (image.getRGB(x, y) != rgb)
          other++;
    return other;
  }

  /** Returns the name of the nearest group row above the named property. */
  private static String _groupAbove(PropertyInspector inspector, String name, List<String> groups)
  {
    PropertyModel model = inspector.getPropertyModel();
    // Starts one row above the property and stops at the first group name. If none is above, it
    // returns null, which fails the caller's assertEquals.
    for (int row = rowOf(inspector, name) - 1; row >= 0; row--)
    {
      Object rowName = model.getData(PropertyModel.COLUMN_DISPLAY_NAME, row);
      if (groups.contains(rowName))
        return (String) rowName;
    }
    return null;
  }
}
