/*
 * Tests the inspector's find bar, status area, pinning within an InspectorGroup, disabled state,
 * keyboard handling, popup menus and accessibility, all over TestBean. Most tests use
 * _sortedInspector, a flat view in alphabetical order whose row positions the assertions rely on.
 * The helpers find components by type or by action command and send KeyEvents straight to their
 * targets. State is read and changed inside edt or onEdt blocks. Actions that may show a modal
 * dialog are posted with invokeLater, so the test thread can wait for the window rather than block
 * on it.
 */
package oracle.bali.inspector;

import static oracle.bali.inspector.InspectorTestSupport.columnOf;
import static oracle.bali.inspector.InspectorTestSupport.edt;
import static oracle.bali.inspector.InspectorTestSupport.find;
import static oracle.bali.inspector.InspectorTestSupport.onEdt;
import static oracle.bali.inspector.InspectorTestSupport.rowOf;
import static oracle.bali.inspector.InspectorTestSupport.show;
import static oracle.bali.inspector.InspectorTestSupport.waitFor;
import static oracle.bali.inspector.InspectorTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.statusBar.StatusBar;
import oracle.bali.inspector.beans.BeansModel;
import oracle.bali.inspector.multi.ArraySelectionModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Find, description, pinning, disabling, and keys,
 * menus and accessibility. A modal message shown where none is expected
 * would block the event thread, so each test has a time limit.
 */
@Timeout(60)
class InspectorFeaturesTest
{
  @AfterEach
  void closeWindows() throws Exception
  {
    InspectorTestSupport.disposeAll();
  }

  /** The find button, then Enter and the next/previous buttons, wrapping around. */
  @Test
  void findSelectsNextAndPreviousMatchWrappingAround() throws Exception
  {
    // The flat alphabetical view makes color come before count, which the expected order of
    // matches depends on.
    PropertyInspector inspector = _sortedInspector(new PropertyInspector());
    JTextField field = _findField(inspector);

    edt(() -> inspector.getStandardToolBarItem(PropertyInspector.ID_FIND).doClick());
    // The find button moves the focus to the find field, and Enter must only be pressed once the
    // field has it.
    waitFor(field::isFocusOwner, "the find field to take the focus");
    edt(() ->
    {
      // Sorted rows starting with "co", in any case: color, then count.
      field.setText("CO");
      // Each Enter selects the next row whose name starts with the text, ignoring case, counting
      // from the current selection.
      _press(field, KeyEvent.VK_ENTER, 0);
      assertEquals("color", _selectedName(inspector));
      _press(field, KeyEvent.VK_ENTER, 0);
      assertEquals("count", _selectedName(inspector));
      // From count, the last match, next wraps back to color, and previous wraps from color back
      // to count.
      _button(inspector, "next").doClick();
      assertEquals("color", _selectedName(inspector));
      _button(inspector, "previous").doClick();
      assertEquals("count", _selectedName(inspector));
    });
  }

  /** The find's error paths: no match shows the find-result message; empty text does nothing. */
  @Test
  void findWithoutMatchShowsMessageAndEmptyTextDoesNothing() throws Exception
  {
    PropertyInspector inspector = _sortedInspector(new PropertyInspector());
    JTextField field = _findField(inspector);
    int text = onEdt(() -> rowOf(inspector, "text"));
    edt(() ->
    {
      inspector.setFindVisible(true);
      // The selection starts on text, so the test can check that a failed search leaves it there.
      inspector.getPropertyTable().setRowSelectionInterval(text, text);
      // Text equal to a toolbar command is searched for too.
      field.setText("union");
    });

    // Posted with invokeLater because the no-match message is modal: calling it through edt would
    // block until the dialog closed.
    SwingUtilities.invokeLater(field::postActionEvent);
    Window dialog = waitForWindow(w -> w instanceof Dialog);
    edt(() ->
    {
      JOptionPane pane = (JOptionPane)find(dialog, c -> c instanceof JOptionPane);
      assertTrue(String.valueOf(pane.getMessage()).contains("union"));
      ((AbstractButton)find(dialog, c -> c instanceof AbstractButton)).doClick();
    });
    waitFor(() -> !dialog.isShowing(), "the message to close");
    assertEquals("text", onEdt(() -> _selectedName(inspector)));

    edt(() -> field.setText(""));
    // The click is queued first, so the edt block below runs after it and can check that no dialog
    // opened without hanging if one did.
    SwingUtilities.invokeLater(() -> _button(inspector, "next").doClick());
    edt(() ->
    {
      assertEquals("text", _selectedName(inspector));
      for (Window w : Window.getWindows())
        assertFalse(w instanceof Dialog && w.isShowing(), "no message for empty text");
    });
  }

  /** The status area shows the selected row's description, or the multiple text. */
  @Test
  void statusAreaShowsDescriptionOfSelection() throws Exception
  {
    PropertyInspector inspector = _sortedInspector(new PropertyInspector());
    // The status area is the first JTextArea found in the inspector.
    JTextArea status = onEdt(() -> (JTextArea)find(inspector, c -> c instanceof JTextArea));
    edt(() ->
    {
      JTable table = inspector.getPropertyTable();
      int text = rowOf(inspector, "text");
      table.setRowSelectionInterval(text, text);
      String description = inspector.getPropertyModel().getPropertyDescription(text);
      assertNotNull(description);
      assertEquals(description, status.getText());

      // A selection of rows 0 to 2 makes the status show the MULTIPLE_SELECTION text from the
      // bundle for the inspector's locale.
      table.setRowSelectionInterval(0, 2);
      String multiple = ResourceBundle.getBundle("oracle.bali.inspector.resource.InspectorBundle",
                                                 inspector.getLocale()).getString("MULTIPLE_SELECTION");
      assertEquals(multiple, status.getText());

      assertTrue(status.isShowing());
      inspector.setStatusVisible(false);
      // validate applies the layout change, so the hidden status area stops showing while the
      // table keeps showing.
      inspector.validate();
      assertFalse(status.isShowing());
      assertTrue(table.isShowing());
    });
  }

  /** A pinned inspector keeps a copy of the selection; unpinning follows the group again. */
  @Test
  void pinnedInspectorKeepsItsSelectionUntilUnpinned() throws Exception
  {
    TestBean first = new TestBean();
    first.setText("first");
    TestBean second = new TestBean();
    second.setText("second");
    InspectorGroup group = new InspectorGroup();
    ArraySelectionModel selection = new ArraySelectionModel();
    PropertyInspector[] inspectors = new PropertyInspector[2];
    JPanel panel = onEdt(() ->
    {
      selection.addItem(0, new BeansModel(first));
      // Both inspectors share this group, and through it a selection that starts with one
      // BeansModel, over first.
      group.setSelectionModel(selection);
      JPanel p = new JPanel(new GridLayout(1, 2));
      for (int i = 0; i < 2; i++)
      {
        inspectors[i] = new PropertyInspector(group);
        // Each inspector starts on the group's property model, so both follow the selection until
        // one is pinned.
        inspectors[i].setUnderlyingPropertyModel(group.getPropertyModel());
        p.add(inspectors[i]);
      }
      return p;
    });
    show(panel);
    PropertyInspector pinned = inspectors[0];
    AbstractButton pin = pinned.getStandardToolBarItem(PropertyInspector.ID_UNPIN_PIN);

    edt(() ->
    {
      pin.doClick();
      assertTrue(group.isInspectorPinned(pinned));

      // Removing item 0 and adding a new one replaces the selection with second. The pinned
      // inspector keeps first and the other one follows.
      selection.removeItems(0, 1);
      selection.addItem(0, new BeansModel(second));
      assertEquals("first", _value(pinned, "text"));
      assertEquals("second", _value(inspectors[1], "text"));

      pin.doClick();
      assertFalse(group.isInspectorPinned(pinned));
      // Unpinning puts the group's own model back, the same instance, so the pinned inspector
      // shows second again.
      assertTrue(pinned.getUnderlyingPropertyModel() == group.getPropertyModel());
      assertEquals("second", _value(pinned, "text"));
    });
  }

  /** A disabled inspector disables its controls and keeps its selection. */
  @Test
  void disabledInspectorDisablesControlsAndIgnoresSelection() throws Exception
  {
    PropertyInspector inspector = _sortedInspector(new PropertyInspector());
    JTable table = inspector.getPropertyTable();
    edt(() ->
    {
      table.setRowSelectionInterval(0, 0);
      inspector.setEnabled(false);

      List<Component> controls = _controls(inspector);
      // The pin item is added to the list from getStandardToolBarItem, beside the controls found
      // by walking the component tree.
      controls.add(inspector.getStandardToolBarItem(PropertyInspector.ID_UNPIN_PIN));
      assertTrue(controls.size() >= 9, "buttons, find field, table and status area");
      for (Component c : controls)
        assertFalse(c.isEnabled(), c.getClass().getName());

      // Neither this programmatic selection of row 2 nor the mouse press on row 3 below may move
      // the selection away from row 0 while the inspector is disabled.
      table.setRowSelectionInterval(2, 2);
      Rectangle cell = table.getCellRect(3, 0, true);
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                                         cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
      assertEquals(0, table.getSelectedRow());

      // The selected row stays readable while disabled.
      TableCellRenderer renderer = table.getCellRenderer(0, 0);
      Component rendered = table.prepareRenderer(renderer, 0, 0);
      // A background equal to the foreground would hide the text of the selected row when
      // disabled.
      assertNotEquals(rendered.getBackground(), rendered.getForeground());

      inspector.setEnabled(true);
      for (Component c : controls)
        assertTrue(c.isEnabled(), c.getClass().getName());
      // Once enabled again, the same selection call takes effect.
      table.setRowSelectionInterval(2, 2);
      assertEquals(2, table.getSelectedRow());
    });
  }

  /** F2 edits the anchor cell, Enter commits the edit, and Enter toggles a group. */
  @Test
  void f2EditsAnchorCellAndEnterCommitsOrTogglesGroup() throws Exception
  {
    TestBean bean = new TestBean();
    PropertyInspector inspector = onEdt(() ->
    {
      PropertyInspector i = new PropertyInspector();
      i.setUnderlyingPropertyModel(new BeansModel(bean));
      return i;
    });
    show(inspector);
    JTable table = inspector.getPropertyTable();
    // Column indices are looked up by column ID rather than assumed.
    int value = onEdt(() -> columnOf(table, PropertyModel.COLUMN_VALUE));
    int name = onEdt(() -> columnOf(table, PropertyModel.COLUMN_DISPLAY_NAME));

    int text = onEdt(() -> rowOf(inspector, "text"));
    _focus(table);
    edt(() ->
    {
      // changeSelection makes the text row's value cell the anchor, which is the cell F2 edits.
      table.changeSelection(text, value, false, false);
      _press(table, KeyEvent.VK_F2, 0);
      assertEquals(text, table.getEditingRow());
      assertEquals(value, table.getEditingColumn());
    });

    Component component = onEdt(table::getEditorComponent);
    // The editor component is either the text field itself or a container holding one.
    JTextField editor = (component instanceof JTextField) ? (JTextField)component :
                        onEdt(() -> (JTextField)find((Container)component, c -> c instanceof JTextField));
    waitFor(editor::isFocusOwner, "the editor to take the focus");
    edt(() ->
    {
      editor.setText("typed");
      // Enter in the field ends the edit and writes the typed text to the bean.
      _press(editor, KeyEvent.VK_ENTER, 0);
      assertFalse(table.isEditing());
      assertEquals("typed", bean.getText());
    });

    // After editing the focus is back on the table, so the next Enter goes to it rather than to an
    // editor.
    _focus(table);
    edt(() ->
    {
      // Row 0 of the categorized view is a group row.
      int rows = table.getRowCount();
      // Enter on the name cell of group row 0 collapses the group, and a second Enter restores the
      // same row count.
      table.changeSelection(0, name, false, false);
      _press(table, KeyEvent.VK_ENTER, 0);
      assertTrue(table.getRowCount() < rows, "Enter collapses the group");
      _press(table, KeyEvent.VK_ENTER, 0);
      assertEquals(rows, table.getRowCount());
    });
  }

  /** Shift-F10 and a right click show the menus the subclass hooks return. */
  @Test
  void shiftF10AndRightClickShowSubclassMenus() throws Exception
  {
    // Records each call to the menu hooks in order, so the assertions can check which hook ran and
    // for which column.
    List<String> asked = new ArrayList<>();
    JPopupMenu rowMenu = new JPopupMenu();
    rowMenu.add("row");
    JPopupMenu groupMenu = new JPopupMenu();
    groupMenu.add("group");
    PropertyInspector inspector = onEdt(() ->
    {
      // The subclass overrides both hooks and returns fixed menus, so the test sees which one the
      // inspector asks for and whether it shows it.
      PropertyInspector i = new PropertyInspector()
      {
        @Override
        protected JPopupMenu getMenuForRow(int modelIndex, PropertyModel model, Object columnID)
        {
          asked.add("row " + model.getPropertyDisplayName(modelIndex) + " " + columnID);
          return rowMenu;
        }

        @Override
        protected JPopupMenu getMenuForPropertyGroup(PropertyGroup group, PropertyModel model,
                                                     Object columnID)
        {
          asked.add("group " + columnID);
          return groupMenu;
        }
      };
      i.setUnderlyingPropertyModel(new BeansModel(new TestBean()));
      return i;
    });
    show(inspector);
    JTable table = inspector.getPropertyTable();
    _focus(table);

    edt(() ->
    {
      int text = rowOf(inspector, "text");
      table.changeSelection(text, columnOf(table, PropertyModel.COLUMN_VALUE), false, false);
      // Shift-F10 asks for the menu of the selected cell, here the text row in the value column.
      _press(table, KeyEvent.VK_F10, InputEvent.SHIFT_DOWN_MASK);
      assertEquals("row text " + PropertyModel.COLUMN_VALUE, asked.get(0));
      assertTrue(rowMenu.isShowing());
      // The row menu is hidden before the right click, so that isShowing below refers only to the
      // group menu.
      rowMenu.setVisible(false);

      // Row 0 of the categorized view is a group row.
      Rectangle cell = table.getCellRect(0, columnOf(table, PropertyModel.COLUMN_DISPLAY_NAME), true);
      // The true argument marks the press as a popup trigger, which makes a right click on the
      // group row ask for the group menu.
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                                         cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
      assertEquals("group " + PropertyModel.COLUMN_DISPLAY_NAME, asked.get(1));
      assertTrue(groupMenu.isShowing());
      groupMenu.setVisible(false);
    });
  }

  /** The accessible context exists, a name cell is a named label, and a find announces the found name. */
  @Test
  void findAnnouncesFoundNameToAccessibility() throws Exception
  {
    PropertyInspector inspector = _sortedInspector(new PropertyInspector());
    JTextField field = _findField(inspector);
    List<Object> announced = new ArrayList<>();
    edt(() ->
    {
      assertNotNull(inspector.getAccessibleContext());
      JTable table = inspector.getPropertyTable();
      // The accessible cell for the font row in the name column must report the name "font" and
      // the LABEL role.
      AccessibleContext cell = table.getAccessibleContext().getAccessibleTable()
        .getAccessibleAt(rowOf(inspector, "font"), columnOf(table, PropertyModel.COLUMN_DISPLAY_NAME))
        .getAccessibleContext();
      assertEquals("font " + AccessibleRole.LABEL, cell.getAccessibleName() + " " + cell.getAccessibleRole());
      // The label that announces results is the one whose parent is the StatusBar.
      JLabel label = (JLabel)find(inspector, c -> c instanceof JLabel && c.getParent() instanceof StatusBar);
      label.getAccessibleContext().addPropertyChangeListener(e ->
      {
        if (AccessibleContext.ACCESSIBLE_NAME_PROPERTY.equals(e.getPropertyName()))
          announced.add(e.getNewValue());
      });

      inspector.setFindVisible(true);
      field.setText("fo");
      // "fo" matches font, so no dialog opens, and calling this directly on the event thread is
      // enough; the name is announced exactly once.
      field.postActionEvent();
      assertEquals(List.of("font"), announced);
    });
  }

  private static PropertyInspector _sortedInspector(PropertyInspector inspector) throws Exception
  {
    edt(() ->
    {
      inspector.setUnderlyingPropertyModel(new BeansModel(new TestBean()));
      // Turning off categories removes the group rows and gives the flat alphabetical order the
      // tests rely on.
      inspector.setCategorized(false);
    });
    show(inspector);
    return inspector;
  }

  private static JTextField _findField(PropertyInspector inspector) throws Exception
  {
    // The find field is the first JTextField found in the inspector.
    return onEdt(() -> (JTextField)find(inspector, c -> c instanceof JTextField));
  }

  private static AbstractButton _button(PropertyInspector inspector, String command)
  {
    // Toolbar buttons are found by action command, such as "next" or "previous".
    return (AbstractButton)find(inspector, c -> c instanceof AbstractButton &&
                                 command.equals(((AbstractButton)c).getActionCommand()));
  }

  private static String _selectedName(PropertyInspector inspector)
  {
    int row = inspector.getPropertyTable().getSelectedRow();
    // Returns null when nothing is selected.
    return (row < 0) ? null : (String)inspector.getPropertyModel().getPropertyDisplayName(row);
  }

  private static Object _value(PropertyInspector inspector, String name)
  {
    return inspector.getPropertyModel().getPropertyValue(rowOf(inspector, name));
  }

  private static void _focus(JComponent target) throws Exception
  {
    edt(target::requestFocusInWindow);
    waitFor(target::isFocusOwner, "the focus");
  }

  private static void _press(JComponent target, int keyCode, int modifiers)
  {
    // Sent straight to the target as a KEY_PRESSED with no character; every caller runs inside an
    // edt block.
    target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                                      modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
  }

  /** The controls of the inspector: buttons, text components, table, vertical scroll bars. */
  private static List<Component> _controls(Container root)
  {
    List<Component> found = new ArrayList<>();
    for (Component c : root.getComponents())
    {
      // Horizontal scroll bars are never shown.
      if (c instanceof JScrollBar)
      {
        // Only vertical scroll bars are collected, since horizontal ones are never shown.
        if (((JScrollBar)c).getOrientation() == JScrollBar.VERTICAL)
          found.add(c);
      }
      else if (c instanceof AbstractButton || c instanceof JTextField || c instanceof JTextArea ||
               c instanceof JTable)
        found.add(c);
      else if (c instanceof Container)
        found.addAll(_controls((Container)c));
    }
    return found;
  }
}
