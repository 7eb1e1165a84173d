/*
 * Runs a PropertyInspector over Model, a three-row PropertyModel whose values are edited through
 * PropertyEditorAdapter factories and grouped by ResourceBundlePropertyGroup, and over BeansModel
 * for the column tests. It checks grouping and painting, in-place text and tag edits, the advanced
 * and tear-off custom editors, the visible-column, renderer, editor and width settings, column
 * resizing by mouse, and tooltips for values wider than their cell. Model counts its value writes
 * and SwatchEditor records the last value it painted, so tests can wait on these from outside the
 * event thread.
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
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.bali.inspector.beans.BeansModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A program's own PropertyModel with PropertyEditorAdapter values and
 * ResourceBundlePropertyGroup groups, and the column settings.
 */
class CustomModelColumnsTest
{
  /**
   * Disposes every window a test showed, including tear-off palettes and dialogs.
   */
  @AfterEach
  void closeWindows() throws Exception
  {
    InspectorTestSupport.disposeAll();
  }

  /** The model's rows are grouped, painted and edited in place as text and as tags. */
  @Test
  void ownModelIsGroupedPaintedAndEditedInPlace() throws Exception
  {
    Model model = new Model();
    PropertyInspector inspector = _inspector(model);
    show(inspector);
    // The swatch is painted only once the table is shown, so the test waits for SwatchEditor to
    // record red before reading rows.
    waitFor(() -> Color.red.equals(model.swatch.painted), "the swatch to be painted");

    edt(() ->
    {
      // Each property sits directly under its group header: label under General and swatch under
      // Visual.
      assertEquals(rowOf(inspector, "General") + 1, rowOf(inspector, "label"));
      assertEquals(rowOf(inspector, "Visual") + 1, rowOf(inspector, "swatch"));
      // Without a display value column the values themselves are shown.
      assertEquals("hello", BeansInspectionTest._renderedText(inspector, "label"));

      // The text commit goes through TextEditor into setValueAt, which stores it in values[0].
      _startEdit(inspector, "label", JTextField.class).setText("world");
      inspector.getPropertyTable().getCellEditor().stopCellEditing();
      assertEquals("world", model.values[0]);

      // A combo pick may already have ended the edit, so stopCellEditing is called only while the
      // table is still editing.
      _startEdit(inspector, "shape", JComboBox.class).setSelectedItem("Square");
      if (inspector.getPropertyTable().isEditing())
        inspector.getPropertyTable().getCellEditor().stopCellEditing();
      assertEquals("Square", model.values[1]);
    });
  }

  /** The adapter's advanced editor opens the PropertyEditor's custom editor; OK writes. */
  @Test
  void customEditorThroughTheAdvancedButtonWritesTheValue() throws Exception
  {
    Model model = new Model();
    PropertyInspector inspector = _inspector(model);
    show(inspector);

    // The JButton inside the swatch editor is taken as the advanced button. It is clicked through
    // invokeLater so the test thread can wait for the dialog.
    AbstractButton advanced = onEdt(() -> _startEdit(inspector, "swatch", JButton.class));
    SwingUtilities.invokeLater(advanced::doClick);
    Window dialog = waitForWindow(w -> w instanceof Dialog &&
                                  find(w, _button("Make blue")) != null);
    edt(() ->
    {
      ((AbstractButton)find(dialog, _button("Make blue"))).doClick();
      ((AbstractButton)find(dialog, _button("OK"))).doClick();
    });
    // "Make blue" sets the editor's value, and OK then writes that value into the model's swatch
    // slot, values[2].
    waitFor(() -> !dialog.isShowing(), "the dialog to close");

    assertEquals(Color.blue, model.values[2]);
  }

  /** The tear-off of the program's own editor writes each change once; repaints none. */
  @Test
  void ownEditorsTearOffWritesEachChangeOnce() throws Exception
  {
    Model model = new Model();
    PropertyInspector inspector = _inspector(model);
    show(inspector);

    // The tear-off button is found inside the started editor by its action command, showTearOff.
    AbstractButton tearOff = onEdt(() -> find(startEdit(inspector, rowOf(inspector, "swatch")),
                                              AbstractButton.class,
                                              b -> "showTearOff".equals(b.getActionCommand())));
    edt(tearOff::doClick);
    // The tear-off palette is the non-modal dialog that holds the custom editor's button.
    Window palette = waitForWindow(w -> w instanceof Dialog && !((Dialog)w).isModal() &&
                                   find(w, _button("Make blue")) != null);
    edt(() -> ((AbstractButton)find(palette, _button("Make blue"))).doClick());
    // After one click and the row's repaint in blue, exactly one write must have reached
    // setValueAt.
    waitFor(() -> Color.blue.equals(model.swatch.painted), "the row repainted");

    assertEquals(1, model.writes);
  }

  /**
   * Columns are shown as set; a display-name renderer or editor of the program stays
   * wrapped in the group handler; widths are set.
   */
  @Test
  void columnsAreChosenRenderedAndSized() throws Exception
  {
    PropertyInspector inspector = _inspector(new BeansModel(new TestBean()));
    // Collects each value passed to the program's renderer, so the test can see that the renderer
    // is still called behind the wrapper.
    List<Object> rendered = new ArrayList<>();
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
                                                     boolean focus, int row, int column)
      {
        rendered.add(value);
        return super.getTableCellRendererComponent(table, value, selected, focus, row, column);
      }
    };
    DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
    edt(() ->
    {
      Object[] columns = { PropertyModel.COLUMN_DESCRIPTION, PropertyModel.COLUMN_DISPLAY_NAME };
      // Only the two listed columns show, and in the listed order.
      inspector.setVisibleColumns(columns);
      assertArrayEquals(columns, _columnIDs(inspector.getPropertyTable()));

      TableColumn name = _column(inspector, PropertyModel.COLUMN_DISPLAY_NAME);
      inspector.setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, renderer);
      // The column's installed renderer is a GroupCellHandler, but getColumnRenderer returns the
      // program's own renderer.
      assertTrue(name.getCellRenderer() instanceof GroupCellHandler);
      assertSame(renderer, inspector.getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME));

      inspector.setColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME, editor);
      // One handler serves as both renderer and editor of the name column, and both the editor and
      // the renderer given stay reachable through the getters.
      assertSame(name.getCellRenderer(), name.getCellEditor());
      assertSame(editor, inspector.getColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME));
      assertSame(renderer, inspector.getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME));

      inspector.setColumnWidth(PropertyModel.COLUMN_DESCRIPTION, 90);
      assertEquals(90, inspector.getColumnWidth(PropertyModel.COLUMN_DESCRIPTION));
    });
    show(inspector);
    // "text" is the display name of a TestBean row, so its arrival in the list shows the name
    // column painting through the program's renderer.
    waitFor(() -> rendered.contains("text"), "the name column to render through the renderer");
  }

  /** Dragging a boundary resizes the columns and ends an edit; a double click fits. */
  @Test
  void draggingAColumnBoundaryResizesTheColumns() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector inspector = _inspector(new BeansModel(bean));
    show(inspector);

    edt(() ->
    {
      JTable table = inspector.getPropertyTable();
      // total is the width of the two columns together; a resize moves width between them and
      // keeps the sum.
      int total = _column(inspector, PropertyModel.COLUMN_DISPLAY_NAME).getWidth() +
                  _column(inspector, PropertyModel.COLUMN_VALUE).getWidth();
      // This edit is left open so that the press on the boundary has to end it; the bean is
      // checked after the edt block.
      _startEdit(inspector, "text", JTextField.class).setText("dragged");

      // y lies 5 pixels into the count row, and x lies 2 pixels inside the name column's width.
      int y = table.getCellRect(rowOf(inspector, "count"), 0, false).y + 5;
      int x = _column(inspector, PropertyModel.COLUMN_DISPLAY_NAME).getWidth() - 2;
      _mouse(table, MouseEvent.MOUSE_PRESSED, x, y);
      assertFalse(table.isEditing());
      _mouse(table, MouseEvent.MOUSE_DRAGGED, x + 20, y);
      _mouse(table, MouseEvent.MOUSE_DRAGGED, x + 40, y);
      _mouse(table, MouseEvent.MOUSE_RELEASED, x + 40, y);

      // The name column's new width follows the mouse, not the drag's distance. With a width of
      // 100, x is 98; after the drag to 138 the name column is 138 wide and the value column is
      // total minus 138.
      assertEquals(x + 40, _column(inspector, PropertyModel.COLUMN_DISPLAY_NAME).getWidth());
      assertEquals(total - x - 40, _column(inspector, PropertyModel.COLUMN_VALUE).getWidth());

      // Dragged left past the column's start, the column keeps its minimum width; the total stays.
      TableColumn dragged = _column(inspector, PropertyModel.COLUMN_DISPLAY_NAME);
      // The press lands 2 pixels inside the new boundary. Dragging to -30 asks for a negative
      // width, so the column stops at its minimum and the value column takes the rest of total.
      _mouse(table, MouseEvent.MOUSE_PRESSED, x + 38, y);
      _mouse(table, MouseEvent.MOUSE_DRAGGED, -30, y);
      _mouse(table, MouseEvent.MOUSE_RELEASED, -30, y);
      assertEquals(dragged.getMinWidth(), dragged.getWidth());
      assertEquals(total - dragged.getMinWidth(),
                   _column(inspector, PropertyModel.COLUMN_VALUE).getWidth());

      // A double click on the second of three columns' boundaries fits the second column.
      inspector.setVisibleColumns(new Object[] { PropertyModel.COLUMN_DISPLAY_NAME,
        PropertyModel.COLUMN_VALUE, PropertyModel.COLUMN_DESCRIPTION });
      // With three columns in this order, nameWidth + valueWidth is the value column's right edge.
      TableColumn name = _column(inspector, PropertyModel.COLUMN_DISPLAY_NAME);
      TableColumn value = _column(inspector, PropertyModel.COLUMN_VALUE);
      int nameWidth = name.getWidth();
      int valueWidth = value.getWidth();
      int namePreferred = name.getPreferredWidth();
      // A press with click count 2, 2 pixels inside that edge, fits the value column: its
      // preferred width grows while the name column's stays.
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
                                         InputEvent.BUTTON1_DOWN_MASK,
                                         nameWidth + valueWidth - 2, y, 2, false,
                                         MouseEvent.BUTTON1));
      assertEquals(namePreferred, name.getPreferredWidth());
      assertTrue(value.getPreferredWidth() > valueWidth);
    });
    // The edit left open before the drag was committed into the bean.
    assertEquals("dragged", bean.getText());
  }

  /** A value too wide for its cell is its tooltip; one that fits has none. */
  @Test
  void tooNarrowCellShowsItsTextAsTooltip() throws Exception
  {
    TestBean bean = new TestBean();
    // The text is far longer than the value column is wide, so the whole text should appear as the
    // cell's tooltip.
    bean.setText("a text far too long to fit in the value column of this inspector at all");
    PropertyInspector inspector = _inspector(new BeansModel(bean));
    show(inspector);

    edt(() ->
    {
      JTable table = inspector.getPropertyTable();
      // Column 1 is the second visible column. count's short value fits, so its cell has no
      // tooltip.
      assertEquals(bean.getText(), _tooltip(table, rowOf(inspector, "text"), 1));
      assertNull(_tooltip(table, rowOf(inspector, "count"), 1));
    });
  }

  /** A model of three rows in two groups, each value edited by its own PropertyEditor. */
  static class Model extends PropertyModel
  {
    /**
     * Shares the inspector's bundle base name, where the keys GENERAL and VISUAL give the group
     * names the tests read as General and Visual.
     */
    static final String BUNDLE = "oracle.bali.inspector.resource.InspectorBundle";
    /**
     * Column ids in column-index order; getValueAt and setValueAt map an index back to its id
     * through this array.
     */
    static final Object[] COLUMNS =
    {
      COLUMN_ID, COLUMN_NAME, COLUMN_DISPLAY_NAME, COLUMN_VALUE, COLUMN_EDITOR_FACTORY,
      COLUMN_GROUP
    };

    final String[] names = { "label", "shape", "swatch" };
    final Object[] values = { "hello", "Circle", Color.red };
    final SwatchEditor swatch = new SwatchEditor();
    final PropertyEditor[] editors = { new TextEditor(), new ShapeEditor(), swatch };
    /**
     * Only label's adapter is given a value type, String.class; the other two take just their
     * editor.
     */
    final PropertyEditorAdapter[] factories =
    {
      new PropertyEditorAdapter(editors[0], String.class),
      new PropertyEditorAdapter(editors[1]),
      new PropertyEditorAdapter(editors[2])
    };
    final PropertyGroup general = new ResourceBundlePropertyGroup(BUNDLE, "GENERAL");
    final PropertyGroup visual = new ResourceBundlePropertyGroup(BUNDLE, "VISUAL");
    /**
     * Counts setValueAt calls on the value column, so the tear-off test can check that each change
     * is written once.
     */
    int writes;

    public Object[] getColumnMapping()
    {
      return COLUMNS;
    }

    public int getRowCount()
    {
      return names.length;
    }

    public Object getValueAt(int row, int column)
    {
      // Ids are compared by identity, as they are the same constant objects. COLUMN_ID,
      // COLUMN_NAME and COLUMN_DISPLAY_NAME all fall through to the row's name.
      Object key = COLUMNS[column];
      if (key == COLUMN_VALUE)
        return values[row];
      if (key == COLUMN_EDITOR_FACTORY)
        return factories[row];
      // Only row 2, the swatch, is in Visual; rows 0 and 1 are in General.
      if (key == COLUMN_GROUP)
        return (row == 2) ? visual : general;
      return names[row];
    }

    public void setValueAt(Object value, int row, int column)
    {
      // Only value writes are stored; writes to other columns are dropped. Each stored write is
      // counted and fires a one-row update, so the table repaints that row.
      if (COLUMNS[column] == COLUMN_VALUE)
      {
        writes++;
        values[row] = value;
        fireTableRowsUpdated(row, row);
      }
    }

    /**
     * Left empty: values live in the arrays and are read fresh on every getValueAt, so nothing is
     * cached that needs dropping.
     */
    public void invalidateValueData()
    {
    }

    public String getTargetDisplayName()
    {
      return "my model";
    }
  }

  /** Text editor that rejects "bad". */
  public static class TextEditor extends PropertyEditorSupport
  {
    public void setAsText(String text)
    {
      // Refuses "bad" with an IllegalArgumentException before setValue, so the model keeps its old
      // value and the inspector shows its error dialog.
      if ("bad".equals(text))
        throw new IllegalArgumentException("not allowed");
      setValue(text);
    }
  }

  /** Editor offering tags. */
  public static class ShapeEditor extends PropertyEditorSupport
  {
    /**
     * The two tags are the only values offered, so the shape row is edited as a JComboBox.
     */
    public String[] getTags()
    {
      return new String[] { "Circle", "Square" };
    }
  }

  /** Paintable editor without text, with a custom editor, also as its small custom editor. */
  public static class SwatchEditor extends PropertyEditorSupport implements ExtendedPropertyEditor
  {
    /**
     * volatile, so the value written while painting is seen by a waitFor poll running on another
     * thread.
     */
    volatile Object painted;

    public boolean isPaintable()
    {
      return true;
    }

    public void paintValue(Graphics g, Rectangle box)
    {
      // Records the value before drawing, so tests know the row was painted with it. The swatch is
      // 20 pixels wide, inset 2 pixels.
      painted = getValue();
      g.setColor((Color)getValue());
      g.fillRect(box.x + 2, box.y + 2, 20, box.height - 4);
    }

    public String getAsText()
    {
      // null gives the value no text form, so the cell relies on paintValue.
      return null;
    }

    public boolean supportsCustomEditor()
    {
      return true;
    }

    /**
     * Each call builds a new panel. A click on its button sets this editor's value to blue, which
     * the dialog's OK or the tear-off then carries to the model.
     */
    public Component getCustomEditor()
    {
      JButton blue = new JButton("Make blue");
      blue.addActionListener(e -> setValue(Color.blue));
      JPanel panel = new JPanel();
      panel.add(blue);
      return panel;
    }

    public boolean supportsSmallCustomEditor()
    {
      return true;
    }

    /**
     * The same panel serves as the small custom editor, so the tear-off palette also shows a "Make
     * blue" button.
     */
    public Component getSmallCustomEditor()
    {
      return getCustomEditor();
    }
  }

  private static PropertyInspector _inspector(PropertyModel model) throws Exception
  {
    return onEdt(() ->
    {
      PropertyInspector inspector = new PropertyInspector();
      inspector.setUnderlyingPropertyModel(model);
      return inspector;
    });
  }

  /** Starts editing the named row's value as a click would; returns the editor's part. */
  private static <T extends Component> T _startEdit(PropertyInspector inspector, String name,
                                                    Class<T> part)
  {
    return find(startEdit(inspector, rowOf(inspector, name)), part);
  }


  private static void _mouse(JTable table, int id, int x, int y)
  {
    // Each event carries button 1 down and a click count of 1, so only the double-click test
    // presses with a count of 2.
    table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
                                       InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                                       MouseEvent.BUTTON1));
  }

  private static String _tooltip(JTable table, int row, int column)
  {
    Rectangle cell = table.getCellRect(row, column, false);
    // A mouse-moved event at the centre of the cell asks the table for the tooltip it shows there.
    return table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0,
                                               cell.x + cell.width / 2, cell.y + cell.height / 2,
                                               0, false));
  }

  private static TableColumn _column(PropertyInspector inspector, Object id)
  {
    JTable table = inspector.getPropertyTable();
    // columnOf gives the view index of the column with the id, which selects it from the table's
    // column model.
    return table.getColumnModel().getColumn(columnOf(table, id));
  }

  private static Object[] _columnIDs(JTable table)
  {
    // Reads the identifiers in view order, so the array shows both which columns are visible and
    // their order.
    Object[] ids = new Object[table.getColumnCount()];
    for (int i = 0; i < ids.length; i++)
      ids[i] = table.getColumnModel().getColumn(i).getIdentifier();
    return ids;
  }

  private static Predicate<Component> _button(String text)
  {
    // Matches any button whose text equals the given text, whether it is an AbstractButton in the
    // custom editor or in the dialog around it.
    return c -> c instanceof AbstractButton && text.equals(((AbstractButton)c).getText());
  }
}
