package oracle.bali.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs test steps on the event thread, shows inspectors in frames and waits
 * for windows, with bounded polling instead of fixed sleeps.
 */
final class InspectorTestSupport
{
  private InspectorTestSupport()
  {
  }

  interface Step
  {
    void run() throws Exception;
  }

  /** Runs the step on the event thread and rethrows what it throws. */
  static void edt(Step step) throws Exception
  {
    onEdt(() -> { step.run(); return null; });
  }

  /** Returns the value computed on the event thread. */
  static <T> T onEdt(Callable<T> call) throws Exception
  {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> failure = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() ->
    {
      try
      {
        result.set(call.call());
      }
      catch (Exception e)
      {
        failure.set(e);
      }
    });
    if (failure.get() != null)
      throw failure.get();
    return result.get();
  }

  /** Polls the condition on the event thread for up to ten seconds. */
  static void waitFor(BooleanSupplier condition, String what) throws Exception
  {
    long end = System.currentTimeMillis() + 10000;
    while (!onEdt(condition::getAsBoolean))
    {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out waiting for " + what);
      Thread.sleep(20);
    }
  }

  /** Waits for a showing window that the predicate accepts. */
  static Window waitForWindow(Predicate<Window> accept) throws Exception
  {
    AtomicReference<Window> found = new AtomicReference<>();
    waitFor(() ->
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && accept.test(w))
        {
          found.set(w);
          return true;
        }
      return false;
    }, "a window");
    return found.get();
  }

  /** Shows the inspector in a frame; the caller disposes the frame. */
  static JFrame show(java.awt.Component inspector) throws Exception
  {
    JFrame frame = onEdt(() ->
    {
      JFrame f = new JFrame();
      f.getContentPane().add(inspector);
      f.setSize(400, 600);
      f.setVisible(true);
      return f;
    });
    waitFor(inspector::isShowing, "the frame");
    return frame;
  }

  /** Returns the table row whose display name is the given one, or -1. */
  static int rowOf(PropertyInspector inspector, String displayName)
  {
    PropertyModel model = inspector.getPropertyModel();
    for (int row = 0; row < model.getRowCount(); row++)
      if (displayName.equals(model.getData(PropertyModel.COLUMN_DISPLAY_NAME, row)))
        return row;
    return -1;
  }

  /**
   * Starts editing the value of the table row as a click on the cell does, and returns the
   * editor's component.  Call on the event thread.
   */
  static Component startEdit(PropertyInspector inspector, int row)
  {
    JTable table = inspector.getPropertyTable();
    int column = columnOf(table, PropertyModel.COLUMN_VALUE);
    Rectangle cell = table.getCellRect(row, column, false);
    if (!table.editCellAt(row, column,
                          new MouseEvent(table, MouseEvent.MOUSE_PRESSED,
                                         System.currentTimeMillis(), 0,
                                         cell.x + cell.width / 2, cell.y + cell.height / 2,
                                         1, false)))
      throw new AssertionError("no edit started on row " + row);
    return table.getEditorComponent();
  }

  /** Edits the value of the table row as a user does: a click, the text, then Enter. */
  static void editValue(PropertyInspector inspector, int row, String text) throws Exception
  {
    edt(() ->
    {
      find(startEdit(inspector, row), JTextField.class).setText(text);
      if (!inspector.getPropertyTable().getCellEditor().stopCellEditing())
        throw new AssertionError("the edit was not committed");
    });
  }

  /** Returns the view column showing the given column ID. */
  static int columnOf(JTable table, Object columnID)
  {
    return table.getColumnModel().getColumnIndex(columnID);
  }

  /** Returns the first component under root, root included, that accept takes, or null. */
  static Component find(Component root, Predicate<Component> accept)
  {
    return find(root, Component.class, accept);
  }

  /** Returns the first component of the type under root, root included, or null. */
  static <T extends Component> T find(Component root, Class<T> type)
  {
    return find(root, type, c -> true);
  }

  /** Returns the first component of the type under root that accept takes, or null. */
  static <T extends Component> T find(Component root, Class<T> type,
                                      Predicate<? super T> accept)
  {
    if (type.isInstance(root) && accept.test(type.cast(root)))
      return type.cast(root);
    if (root instanceof Container)
      for (Component child : ((Container)root).getComponents())
      {
        T found = find(child, type, accept);
        if (found != null)
          return found;
      }
    return null;
  }

  /** Disposes every window left open. */
  static void disposeAll() throws Exception
  {
    edt(() ->
    {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }
}
