/*
 * Checks when a row in the display-name column opens or closes, by sending synthetic mouse and key
 * events to the property table and comparing the model's row count before and after. Each test
 * gets a new inspector in setUp over a bean with no names array and with read-only properties
 * shown, and disposeAll closes its windows afterwards. textX and handleX compute pixel positions
 * inside a name cell from its prepared renderer. click and enter turn those positions into event
 * sequences, and every Swing call runs on the event thread through edt or onEdt.
 */
package oracle.bali.inspector;

import static oracle.bali.inspector.InspectorTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.bali.inspector.beans.BeansModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The toggling rules of the display-name column: a click on the handle or
 * Enter opens or closes a row with children; rows without children never
 * toggle.
 */
class GroupCellHandlerTest
{
  @BeforeEach
  void setUp() throws Exception
  {
    TestBean bean = new TestBean();
    // A null array gives "names" no value, so rowsWithoutChildrenNeverToggle can check an array
    // row that has no children to open.
    bean.setNames(null);
    _inspector = onEdt(PropertyInspector::new);
    edt(() ->
    {
      // Shows the indexed "items" row, drillable, under the General group.
      _inspector.setReadOnlyIncluded(true);
      _inspector.setUnderlyingPropertyModel(new BeansModel(bean));
    });
    _table = _inspector.getPropertyTable();
    show(_inspector);
  }

  @AfterEach
  void tearDown() throws Exception
  {
    disposeAll();
  }

  @Test
  void clickOnHandleToggles() throws Exception
  {
    int general = onEdt(() -> rowOf(_inspector, "General"));
    int rows = rowCount();

    click(general, textX(general), 1);
    assertEquals(rows, rowCount(), "a click on the name is no toggle");

    click(general, handleX(general), 1);
    // Collapsing General removes the six rows this bean shows under it, and a second click on the
    // handle brings them back.
    assertEquals(rows - 6, rowCount());
    click(general, handleX(general), 1);
    assertEquals(rows, rowCount());

    // A property under a group has its handle one level in.
    int items = onEdt(() -> rowOf(_inspector, "items"));
    // The items row is looked up after General is open again, so its index is valid; opening it
    // adds two child rows at level 2 without starting an edit.
    click(items, handleX(items), 1);
    assertEquals(2, onEdt(() -> _inspector.getPropertyModel()
                              .getData(PropertyModel.COLUMN_LEVEL, items + 1)));
    assertEquals(rows + 2, rowCount());
    assertFalse(onEdt(_table::isEditing));
  }

  @Test
  void doubleClickReachesWrappedEditor() throws Exception
  {
    // With a text-field editor on the name column, a double click on the text must start that
    // editor and must not toggle the row.
    edt(() -> _inspector.setColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME,
                                          new DefaultCellEditor(new JTextField())));
    int rows = rowCount();
    int count = onEdt(() -> rowOf(_inspector, "count"));
    click(count, textX(count), 2);
    assertEquals(rows, rowCount());
    assertTrue(onEdt(_table::isEditing));
  }

  @Test
  void enterToggles() throws Exception
  {
    int items = onEdt(() -> rowOf(_inspector, "items"));
    int rows = rowCount();

    enter(items);
    assertEquals(rows + 2, rowCount());
    enter(items);
    assertEquals(rows, rowCount());
  }

  @Test
  void rowsWithoutChildrenNeverToggle() throws Exception
  {
    int rows = rowCount();

    // A plain property, and an array property without a value.
    for (String name : new String[] { "count", "names" })
    {
      int row = onEdt(() -> rowOf(_inspector, name));
      // The x comes from the handle of the items row, so the click lands where a handle would be
      // even though these rows have no children.
      click(row, handleX(onEdt(() -> rowOf(_inspector, "items"))), 1);
      click(row, textX(row), 2);
      enter(row);
      assertEquals(rows, rowCount(), name);
    }
  }

  private int rowCount() throws Exception
  {
    // The count comes from the property model, read on the event thread, so rows hidden by a
    // collapse are not counted.
    return onEdt(() -> _inspector.getPropertyModel().getRowCount());
  }

  /** Returns the x of the name text in a row's name cell. */
  private int textX(int row) throws Exception
  {
    return onEdt(() ->
    {
      int column = columnOf(_table, PropertyModel.COLUMN_DISPLAY_NAME);
      // The renderer is sized to the cell so that the x of its first child, the name text, can be
      // read. For example, a cell at x 0 with text at 20 gives 25, five pixels into the text.
      Rectangle cell = _table.getCellRect(row, column, false);
      Component content =
        _table.prepareRenderer(_table.getCellRenderer(row, column), row, column);
      content.setBounds(cell);
      return cell.x + ((Container)content).getComponent(0).getX() + 5;
    });
  }

  /** Returns the x of the handle, just before the name text. */
  private int handleX(int row) throws Exception
  {
    // The handle lies 4 pixels before the start of the text: a textX of 25 means the text starts
    // at 20 and the handle is hit at 16.
    return textX(row) - 5 - 4;
  }

  private void click(int row, int x, int clickCount) throws Exception
  {
    edt(() ->
    {
      Rectangle cell = _table.getCellRect(row, 0, false);
      // Only the row matters for y, so the rect of column 0 is enough, and the middle of the row
      // avoids its edges.
      int y = cell.y + (cell.height / 2);
      // Pass n sends press, release and click with click count n, so a double click arrives as
      // count 1 and then count 2, as AWT reports real clicks.
      for (int n = 1; n <= clickCount; n++)
      {
        long when = System.currentTimeMillis();
        _table.dispatchEvent(new MouseEvent(_table, MouseEvent.MOUSE_PRESSED, when,
                                            InputEvent.BUTTON1_DOWN_MASK, x, y, n, false,
                                            MouseEvent.BUTTON1));
        _table.dispatchEvent(new MouseEvent(_table, MouseEvent.MOUSE_RELEASED, when, 0,
                                            x, y, n, false, MouseEvent.BUTTON1));
        _table.dispatchEvent(new MouseEvent(_table, MouseEvent.MOUSE_CLICKED, when, 0,
                                            x, y, n, false, MouseEvent.BUTTON1));
      }
    });
  }

  /** Selects a row's name cell and presses Enter in the focused table. */
  private void enter(int row) throws Exception
  {
    edt(() ->
    {
      _table.changeSelection(row, columnOf(_table, PropertyModel.COLUMN_DISPLAY_NAME),
                             false, false);
      _table.requestFocusInWindow();
    });
    // Enter is sent only once the table owns the focus, as it would be for a user's key press.
    waitFor(_table::isFocusOwner, "the focused table");
    edt(() -> _table.dispatchEvent(
      new KeyEvent(_table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                   KeyEvent.VK_ENTER, '\n')));
  }

  /**
   * Shared by the helpers and rebuilt for each test in setUp.
   */
  private PropertyInspector _inspector;
  private JTable _table;
}
