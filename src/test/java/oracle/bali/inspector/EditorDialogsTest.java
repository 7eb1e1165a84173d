package oracle.bali.inspector;

import static oracle.bali.inspector.InspectorTestSupport.edt;
import static oracle.bali.inspector.InspectorTestSupport.find;
import static oracle.bali.inspector.InspectorTestSupport.onEdt;
import static oracle.bali.inspector.InspectorTestSupport.rowOf;
import static oracle.bali.inspector.InspectorTestSupport.show;
import static oracle.bali.inspector.InspectorTestSupport.startEdit;
import static oracle.bali.inspector.InspectorTestSupport.waitFor;
import static oracle.bali.inspector.InspectorTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.chooser.color.ColorGrid;
import oracle.bali.inspector.beans.BeansModel;
import oracle.bali.inspector.editors.FontEditor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The advanced editor dialog ("...") and the tear-off palette
 * of Color and Font values, opened from the value cell's buttons.
 */
class EditorDialogsTest
{
  @AfterEach
  void closeWindows() throws Exception
  {
    InspectorTestSupport.disposeAll();
  }

  /** The palette opens on the current colour; OK writes what it shows. */
  @Test
  void advancedColorEditorOkWritesTheShownColor() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector inspector = _inspect(bean);

    // OK without a pick keeps the colour: the palette starts on it.
    Window dialog = _openAdvanced(inspector, "color");
    edt(() -> assertEquals(Color.red, find(dialog, ColorGrid.class).getSelectedColor()));
    _press(dialog, "OK");
    waitFor(() -> !dialog.isDisplayable(), "the dialog to close");
    assertEquals(Color.red, bean.getColor());

    Window again = _openAdvanced(inspector, "color");
    _pick(again, "Blue");
    _press(again, "OK");
    waitFor(() -> Color.blue.equals(bean.getColor()), "the picked colour written");
  }

  /** The advanced editor's error path: Cancel, or Escape, after a pick leaves the value. */
  @Test
  void advancedEditorCancelOrEscapeLeavesTheValue() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector inspector = _inspect(bean);

    Window dialog = _openAdvanced(inspector, "color");
    _pick(dialog, "Blue");
    _press(dialog, "Cancel");
    waitFor(() -> !dialog.isDisplayable(), "the dialog to close on Cancel");

    Window again = _openAdvanced(inspector, "color");
    _pick(again, "Green");
    edt(() ->
    {
      Component grid = find(again, ColorGrid.class);
      grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                                      0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
    });
    waitFor(() -> !again.isDisplayable(), "the dialog to close on Escape");

    assertEquals(Color.red, bean.getColor());

    // A colour the setter refuses brings its reason; bean and inspector keep the old one.
    Window refused = _openAdvanced(inspector, "color");
    _pick(refused, "Magenta");
    _press(refused, "OK");
    _refused(inspector, Color.red);
    assertEquals(Color.red, bean.getColor());
  }

  /** FontEditor's dialog: the font pane starts on the current font; OK writes the change. */
  @Test
  void advancedFontEditorChangesTheCurrentFont() throws Exception
  {
    TestBean bean = new TestBean();
    bean.setFont(new Font("Serif", Font.PLAIN, 20));
    PropertyInspector inspector = _inspect(bean);

    Window dialog = _openAdvanced(inspector, "font");
    edt(() -> _button(dialog, "B").doClick());
    _press(dialog, "OK");

    waitFor(() -> bean.getFont().isBold(), "the bold font written");
    assertEquals("Serif", bean.getFont().getFamily());
    assertEquals(20, bean.getFont().getSize());
  }

  /** Each pick in the tear-off grid is written at once; closing the window ends it. */
  @Test
  void tearOffColorGridWritesEachPickAndClosingEndsIt() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector inspector = _inspect(bean);

    Window palette = _openTearOff(inspector, "color");
    edt(() -> assertEquals(Color.red, find(palette, ColorGrid.class).getSelectedColor()));
    assertEquals(Color.red, bean.getColor(), "opening writes nothing");

    _pick(palette, "Blue");
    assertEquals(Color.blue, bean.getColor());
    _pick(palette, "Green");
    assertEquals(Color.green, bean.getColor());
    _pick(palette, "Magenta");
    _refused(inspector, Color.green);
    assertEquals(Color.green, bean.getColor());

    // Once closed, the palette writes nothing more, not even its last pick.
    bean.setColor(Color.black);
    _close(palette);
    assertFalse(palette.isDisplayable());
    assertEquals(Color.black, bean.getColor());
  }

  /** Asked again for the same property of another object, the tear-off edits that one. */
  @Test
  void tearOffAskedAgainForAnotherObjectEditsIt() throws Exception
  {
    TestBean first = new TestBean();
    TestBean second = new TestBean();
    PropertyInspector inspector = _inspect(first);

    _openTearOff(inspector, "color");
    edt(() -> inspector.setUnderlyingPropertyModel(new BeansModel(second)));
    _pick(_openTearOff(inspector, "color"), "Blue");
    assertEquals(Color.blue, second.getColor());
    assertEquals(Color.red, first.getColor());
  }

  /** A second tear-off stays open and working when the first is closed. */
  @Test
  void closingOneOfTwoTearOffsLeavesTheOtherWorking() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector inspector = _inspect(bean);

    Window colors = _openTearOff(inspector, "color");
    Window fonts = _openTearOff(inspector, "font");
    _close(colors);

    assertTrue(onEdt(fonts::isShowing));
    edt(() -> _button(fonts, "B").doClick());
    assertTrue(bean.getFont().isBold());
  }

  /** FontEditor: a change in the dialog's pane carries to the tear-off. */
  @Test
  void fontTearOffStartsFromTheDialogsChange() throws Exception
  {
    FontEditor editor = new FontEditor();
    editor.setValue(new Font("Serif", Font.PLAIN, 12));
    edt(() ->
    {
      Container tearOff = (Container) editor.getSmallCustomEditor();
      find(editor.getCustomEditor(), JSpinner.class).setValue(20);
      _button(tearOff, "B").doClick();
      Font font = (Font) editor.getValue();
      assertTrue(font.isBold());
      assertEquals(20, font.getSize());
    });
  }

  private static PropertyInspector _inspect(TestBean bean) throws Exception
  {
    PropertyInspector inspector = onEdt(() ->
    {
      PropertyInspector pi = new PropertyInspector();
      pi.setUnderlyingPropertyModel(new BeansModel(bean));
      return pi;
    });
    show(inspector);
    return inspector;
  }

  /**
   * Clicks the value cell of the property, as a user does to edit it, and
   * returns the button of the cell editor with the given action command.
   */
  private static AbstractButton _editorButton(PropertyInspector inspector, String name,
                                              String command) throws Exception
  {
    return onEdt(() -> find(startEdit(inspector, rowOf(inspector, name)),
                            AbstractButton.class, b -> command.equals(b.getActionCommand())));
  }


  /** Presses the "..." button; the modal dialog is left showing. */
  private static Window _openAdvanced(PropertyInspector inspector, String name) throws Exception
  {
    AbstractButton button = _editorButton(inspector, name, "showAdvanced");
    SwingUtilities.invokeLater(button::doClick);
    return waitForWindow(w -> (w instanceof Dialog) && ((Dialog) w).isModal() &&
                              name.equals(((Dialog) w).getTitle()));
  }

  /** Presses the tear-off button and returns the palette window. */
  private static Window _openTearOff(PropertyInspector inspector, String name) throws Exception
  {
    AbstractButton button = _editorButton(inspector, name, "showTearOff");
    edt(button::doClick);
    return waitForWindow(w -> (w instanceof Dialog) && !((Dialog) w).isModal() &&
                              name.equals(((Dialog) w).getTitle()));
  }

  /** Clicks the swatch of the grid in the window whose tool tip names the colour. */
  private static void _pick(Window window, String colorName) throws Exception
  {
    edt(() ->
    {
      ColorGrid grid = find(window, ColorGrid.class);
      for (int y = 0; y < grid.getHeight(); y++)
        for (int x = 0; x < grid.getWidth(); x++)
        {
          MouseEvent press = new MouseEvent(grid, MouseEvent.MOUSE_PRESSED,
                                            System.currentTimeMillis(),
                                            InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                                            MouseEvent.BUTTON1);
          if (colorName.equals(grid.getToolTipText(press)))
          {
            grid.dispatchEvent(press);
            return;
          }
        }
      throw new AssertionError("no swatch " + colorName);
    });
  }

  /** Closes the error dialog, which must give the setter's reason; the inspector shows kept. */
  private static void _refused(PropertyInspector inspector, Color kept) throws Exception
  {
    Window error = waitForWindow(w -> find(w, JOptionPane.class) != null);
    edt(() ->
    {
      assertTrue(find(error, JOptionPane.class).getMessage().toString().endsWith("no magenta"));
      _button(error, "OK").doClick();
      assertEquals(kept, inspector.getPropertyModel().getPropertyValue(rowOf(inspector, "color")));
    });
  }

  private static void _press(Window window, String text) throws Exception
  {
    edt(() -> _button(window, text).doClick());
  }

  /** Closes the window as its close box does. */
  private static void _close(Window window) throws Exception
  {
    edt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
  }

  private static AbstractButton _button(Container root, String text)
  {
    return find(root, AbstractButton.class, b -> text.equals(b.getText()));
  }
}
