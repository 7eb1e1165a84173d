/*
 * Tests PropertyInspector's filtered, sorted and grouped view, fed either a BeansModel over
 * TestBean or Grid, or the hand-built OwnModel. Each test builds the inspector on the event
 * thread, sets filters and expansion states before or after the underlying model, and reads the
 * result back through onEdt, so Swing is only touched on that thread. The shown rows are compared
 * as one string from rows(), where each row is its level and display name. Some tests never show
 * the inspector, since its rows are computed without a frame.
 */
package oracle.bali.inspector;

import static oracle.bali.inspector.InspectorTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import oracle.bali.inspector.beans.BeansModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The inspector's filtered, sorted and grouped view: categorized and sorted
 * views, drilling into properties and row filters.
 */
class PropertyFiltererTest
{
  /**
   * Runs after every test, so no frame from show() is left open into the next test.
   */
  @AfterEach
  void tearDown() throws Exception
  {
    // Disposes every window on the event thread, including frames that show() opened and left to
    // the caller.
    disposeAll();
  }

  /** Toolbar button, group rows, and the group expansion API. */
  @Test
  void categorizedAndSortedViews() throws Exception
  {
    // The constructor runs inside onEdt because a Swing component is being created.
    PropertyInspector inspector = onEdt(PropertyInspector::new);
    edt(() -> inspector.setUnderlyingPropertyModel(new BeansModel(new TestBean())));
    show(inspector);

    // Categorized is the starting mode: group rows at level 0, each followed by its properties at
    // level 1 in alphabetical order.
    assertEquals("[0 General, 1 count, 1 letter, 1 text, " +
                 "0 Visual, 1 color, 1 flag, 1 font]", onEdt(() -> rows(inspector)));

    AbstractButton button =
      inspector.getStandardToolBarItem(PropertyInspector.ID_CATEGORIZED_SORTED);
    // One click turns categorized off, giving a flat list at level 0 with the group rows gone; a
    // second click turns it back on.
    edt(button::doClick);
    assertFalse(onEdt(inspector::isCategorized));
    assertEquals("[0 color, 0 count, 0 flag, 0 font, 0 letter, 0 text]",
                 onEdt(() -> rows(inspector)));
    edt(button::doClick);
    assertTrue(onEdt(inspector::isCategorized));

    // Index 1 is Visual only because the groups appear in name order, General before Visual.
    PropertyGroup visual = onEdt(() -> inspector.getExpandedGroups()[1]);
    // Collapsing removes the group's three property rows but keeps the group row itself.
    edt(() -> inspector.setGroupExpanded(visual, false));
    assertEquals("[0 General, 1 count, 1 letter, 1 text, 0 Visual]",
                 onEdt(() -> rows(inspector)));
    assertEquals(Arrays.asList(visual),
                 onEdt(() -> Arrays.asList(inspector.getCollapsedGroups())));

    // The listed groups get the state, every other group the other one.
    edt(() -> inspector.setExpandedGroups(new PropertyGroup[] { visual }));
    assertEquals("[0 General, 0 Visual, 1 color, 1 flag, 1 font]",
                 onEdt(() -> rows(inspector)));
    // A null collapsed list expands every group: 2 group rows plus 6 property rows gives 8.
    edt(() -> inspector.setCollapsedGroups(null));
    assertEquals(8, onEdt(() -> inspector.getPropertyModel().getRowCount()));
  }

  /**
   * Sorted mode orders by the locale's collation; categorized mode puts
   * ungrouped properties first, then groups by name, each in the model's
   * order or alphabetized.
   */
  @Test
  void sortOrders() throws Exception
  {
    // The names differ in case so the expected order shows that groups sort by collation, not by
    // character code.
    PropertyGroup beta = group("Beta");
    PropertyGroup alpha = group("alpha");
    OwnModel model = new OwnModel();
    model.add("zeta", beta, null);
    model.add("Mu", alpha, null);
    model.add("loose", null, null);
    model.add("epsilon", beta, null);
    model.add("kappa", alpha, null);

    PropertyInspector inspector = onEdt(PropertyInspector::new);
    edt(() -> inspector.setUnderlyingPropertyModel(model));

    // The ungrouped "loose" comes first. Within each group the rows keep the model's insertion
    // order, which is why Mu stays before kappa.
    assertEquals("[0 loose, 0 alpha, 1 Mu, 1 kappa, 0 Beta, 1 zeta, 1 epsilon]",
                 onEdt(() -> rows(inspector)));

    edt(() -> inspector.setAlphabetizeGroupProperties(true));
    // Alphabetized, kappa moves before Mu, even though 'M' comes before 'k' by character code.
    assertEquals("[0 loose, 0 alpha, 1 kappa, 1 Mu, 0 Beta, 1 epsilon, 1 zeta]",
                 onEdt(() -> rows(inspector)));

    edt(() -> inspector.setCategorized(false));
    // Flat mode drops the group rows and sorts all five properties together, "loose" included.
    assertEquals("[0 epsilon, 0 kappa, 0 loose, 0 Mu, 0 zeta]",
                 onEdt(() -> rows(inspector)));
  }

  /**
   * Indexed and array properties drill down to editable elements;
   * the expansion state is saved and restored.
   */
  @Test
  void drillIntoIndexedAndArrayProperties() throws Exception
  {
    TestBean bean = new TestBean();
    BeansModel beans = new BeansModel(bean);
    PropertyInspector inspector = onEdt(PropertyInspector::new);
    edt(() ->
    {
      // Flat mode keeps the top-level properties at level 0, matching the expected strings below.
      inspector.setCategorized(false);
      // Indexed and array rows are read-only; their elements are not.
      inspector.setReadOnlyIncluded(true);
      // The filters are set before the model, so the first row build already includes read-only
      // rows.
      inspector.setUnderlyingPropertyModel(beans);
    });
    JTable table = inspector.getPropertyTable();
    show(inspector);

    // Expand both as a program would: by the IDs of their rows.
    edt(() ->
    {
      PropertyModel model = inspector.getPropertyModel();
      // A null child array expands each property one level, with nothing below it expanded.
      inspector.setExpandedProperties(new PropertyExpansionState[] {
        new PropertyExpansionState(model.getPropertyID(rowOf(inspector, "items")), null),
        new PropertyExpansionState(model.getPropertyID(rowOf(inspector, "names")), null) });
    });
    // Element rows sit one level under their property and are named by their index.
    String expanded = "[0 color, 0 count, 0 flag, 0 font, 0 items, 1 0, 1 1, 0 letter, " +
                      "0 names, 1 0, 1 1, 0 readOnly, 0 text]";
    assertEquals(expanded, onEdt(() -> rows(inspector)));

    // The first element row directly follows "items"; the second element of "names" is two rows
    // below "names".
    int items0 = onEdt(() -> rowOf(inspector, "items") + 1);
    int names1 = onEdt(() -> rowOf(inspector, "names") + 2);
    assertEquals(20, onEdt(() -> inspector.getPropertyModel()
                               .getData(PropertyModel.COLUMN_VALUE, items0 + 1)));
    editValue(inspector, items0, "99");
    editValue(inspector, names1, "zwei");
    // Polled with waitFor, which checks the bean on the event thread for up to ten seconds.
    waitFor(() -> (bean.getItems(0) == 99) && "zwei".equals(bean.getNames()[1]),
            "the elements written to the bean");
    assertEquals(99, onEdt(() -> inspector.getPropertyModel()
                               .getData(PropertyModel.COLUMN_VALUE, items0)));

    // One saved state for each of the two expanded properties.
    PropertyExpansionState[] saved = onEdt(inspector::getExpandedProperties);
    assertEquals(2, saved.length);
    edt(() -> inspector.setExpandedProperties(null));
    // With nothing expanded, the four element rows go: 13 rows minus 4 leaves 9.
    assertEquals(9, onEdt(() -> inspector.getPropertyModel().getRowCount()));
    edt(() -> inspector.setExpandedProperties(saved));
    assertEquals(expanded, onEdt(() -> rows(inspector)));

    // An expanded array property follows its new value.
    edt(() ->
    {
      bean.setNames(new String[] { "a", "b", "c" });
      // Tells the model that its values changed. The expanded "names" then shows three elements,
      // so "c" is the third row under it.
      beans.invalidateValueData();
    });
    assertEquals("c", onEdt(() -> inspector.getPropertyModel()
                         .getData(PropertyModel.COLUMN_VALUE, rowOf(inspector, "names") + 3)));
  }

  /** An expansion inside an expansion is saved and restored too. */
  @Test
  void nestedExpansionRestores() throws Exception
  {
    PropertyInspector inspector = onEdt(PropertyInspector::new);
    edt(() ->
    {
      inspector.setReadOnlyIncluded(true);
      inspector.setUnderlyingPropertyModel(new BeansModel(new Grid()));
      PropertyModel model = inspector.getPropertyModel();
      // "cells" must be expanded first so that its first element row exists and its ID can be
      // read.
      Object cells = model.getPropertyID(rowOf(inspector, "cells"));
      inspector.setExpandedProperties(new PropertyExpansionState[] {
        new PropertyExpansionState(cells, null) });
      Object first = model.getPropertyID(rowOf(inspector, "cells") + 1);
      // Replaces the one-level state with a nested one that also expands the first inner array.
      inspector.setExpandedProperties(new PropertyExpansionState[] {
        new PropertyExpansionState(cells, new PropertyExpansionState[] {
          new PropertyExpansionState(first, null) }) });
    });
    // Grid is categorized here, so the rows are: General at 0, cells at 1, outer elements at 2,
    // and the elements of {1, 2} at 3. The element {3} stays collapsed.
    String nested = "[0 General, 1 cells, 2 0, 3 0, 3 1, 2 1]";
    assertEquals(nested, onEdt(() -> rows(inspector)));

    PropertyExpansionState[] saved = onEdt(inspector::getExpandedProperties);
    edt(() -> inspector.setExpandedProperties(null));
    // A null state collapses every property expansion, but the group stays expanded.
    assertEquals("[0 General, 1 cells]", onEdt(() -> rows(inspector)));
    edt(() -> inspector.setExpandedProperties(saved));
    assertEquals(nested, onEdt(() -> rows(inspector)));
  }

  /** A bean with a two-level array. */
  public static class Grid
  {
    public int[][] getCells() { return _cells; }

    /**
     * No setter exists, so "cells" is read-only, which is why the test turns on read-only rows.
     */
    private final int[][] _cells = { { 1, 2 }, { 3 } };
  }

  /**
   * Read-only, write-only and column filters change the rows, and
   * carry over to the next model.
   */
  @Test
  void filterRowsAndCarryOver() throws Exception
  {
    PropertyInspector inspector = onEdt(PropertyInspector::new);
    edt(() ->
    {
      inspector.setCategorized(false);
      inspector.setUnderlyingPropertyModel(new BeansModel(new TestBean()));
    });
    // Read-only properties are hidden until they are included.
    assertEquals(-1, onEdt(() -> rowOf(inspector, "readOnly")));

    edt(() -> inspector.setReadOnlyIncluded(true));
    assertTrue(onEdt(() -> rowOf(inspector, "readOnly")) >= 0);
    assertEquals(-1, onEdt(() -> rowOf(inspector, "writeOnly")));
    edt(() -> inspector.setWriteOnlyIncluded(true));
    assertTrue(onEdt(() -> rowOf(inspector, "writeOnly")) >= 0);
    // Excluding read-only rows again hides "readOnly" while "writeOnly" stays.
    edt(() -> inspector.setReadOnlyIncluded(false));
    assertEquals(-1, onEdt(() -> rowOf(inspector, "readOnly")));

    // Takes the column, the value a row must have, and the default for rows with no value. It is
    // set before the new model to show that it carries over.
    edt(() -> inspector.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT,
                                        Boolean.FALSE, Boolean.FALSE));

    OwnModel model = new OwnModel();
    model.add("basic", null, Boolean.FALSE);
    model.add("advanced", null, Boolean.TRUE);
    // Hidden by the read-only exclusion carried over from above; "advanced" is hidden by the
    // expert filter.
    model.add("readOnly", null, Boolean.FALSE).writable = false;
    edt(() -> inspector.setUnderlyingPropertyModel(model));
    assertEquals("[0 basic]", onEdt(() -> rows(inspector)));
    assertEquals(Boolean.FALSE,
                 onEdt(() -> inspector.getFilterValue(PropertyModel.COLUMN_IS_EXPERT)));

    // A null value removes the filter; getFilterValue then returns DOES_NOT_EXIST. "readOnly"
    // stays hidden.
    edt(() -> inspector.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT, null, null));
    assertEquals("[0 advanced, 0 basic]", onEdt(() -> rows(inspector)));
    assertSame(PropertyModel.DOES_NOT_EXIST,
               onEdt(() -> inspector.getFilterValue(PropertyModel.COLUMN_IS_EXPERT)));
  }

  /**
   * A column filter takes the default value for a null cell or a column
   * the model lacks.
   */
  @Test
  void columnFilterDefaultValue() throws Exception
  {
    OwnModel model = new OwnModel();
    model.add("plain", null, Boolean.FALSE);
    model.add("expert", null, Boolean.TRUE);
    // A null expert cell is treated as the filter's default.
    model.add("unknown", null, null);
    PropertyInspector inspector = onEdt(PropertyInspector::new);
    edt(() ->
    {
      inspector.setCategorized(false);
      inspector.setUnderlyingPropertyModel(model);
    });

    edt(() -> inspector.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT,
                                        Boolean.FALSE, Boolean.FALSE));
    // "unknown" passes because its null cell defaults to FALSE.
    assertEquals("[0 plain, 0 unknown]", onEdt(() -> rows(inspector)));
    edt(() -> inspector.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT,
                                        Boolean.TRUE, Boolean.FALSE));
    // "unknown" now fails: its default FALSE is not the required TRUE.
    assertEquals("[0 expert]", onEdt(() -> rows(inspector)));

    // The model has no description column: every row takes the default.
    edt(() -> inspector.setColumnFilter(PropertyModel.COLUMN_DESCRIPTION, "x", "y"));
    // Every row takes the default "y", which is not the required "x", so every row is dropped.
    assertEquals("[]", onEdt(() -> rows(inspector)));
    edt(() -> inspector.setColumnFilter(PropertyModel.COLUMN_DESCRIPTION, "x", "x"));
    // Only "expert" is left, because the expert filter requiring TRUE still applies: filters on
    // different columns combine.
    assertEquals("[0 expert]", onEdt(() -> rows(inspector)));
  }

  /** The filterer's IntVector: growing again after a removal gives new zero ints. */
  @Test
  void intVectorGrowsWithZeros()
  {
    IntVector v = new IntVector();
    v.addElement(7);
    v.addElement(8);
    v.removeAllElements();
    v.setSize(2);
    // Growing after removeAllElements must give zeros, not the old 7 and 8.
    assertEquals("[0, 0]", v.toString());
  }

  /** Lists the rows shown as "level displayName". */
  private static String rows(PropertyInspector inspector)
  {
    // Reads the filtered model, whose level column gives each row's depth.
    PropertyModel model = inspector.getPropertyModel();
    List<String> rows = new ArrayList<>();
    for (int row = 0; row < model.getRowCount(); row++)
      rows.add(model.getData(PropertyModel.COLUMN_LEVEL, row) + " " +
               model.getData(PropertyModel.COLUMN_DISPLAY_NAME, row));
    return rows.toString();
  }

  private static PropertyGroup group(String name)
  {
    // The name does not depend on the locale; toString returns the name so assertion output shows
    // readable group names.
    return new PropertyGroup()
    {
      public String getName(Locale l) { return name; }
      public String toString() { return name; }
    };
  }

  /** A program's own model: name, group, expert flag and writability. */
  static class OwnModel extends PropertyModel
  {
    /**
     * Mutable, so a caller can change writable on the Row that add returns.
     */
    static class Row
    {
      String name;
      PropertyGroup group;
      Boolean expert;
      boolean writable = true;
    }

    Row add(String name, PropertyGroup group, Boolean expert)
    {
      Row row = new Row();
      row.name = name;
      row.group = group;
      row.expert = expert;
      _rows.add(row);
      return row;
    }

    public Object[] getColumnMapping()
    {
      // The position of each column ID here is the column index that getValueAt switches on.
      return new Object[] { COLUMN_ID, COLUMN_DISPLAY_NAME, COLUMN_VALUE, COLUMN_GROUP,
                            COLUMN_IS_EXPERT, COLUMN_IS_WRITABLE };
    }

    public int getRowCount()
    {
      return _rows.size();
    }

    public Object getValueAt(int row, int column)
    {
      Row r = _rows.get(row);
      switch (column)
      {
        // The ID and the display name are both the name, so two rows with the same name get the
        // same ID.
        case 0: case 1: return r.name;
        case 2: return "value of " + r.name;
        case 3: return r.group;
        case 4: return r.expert;
        // The default branch serves index 5, the writable column.
        default: return Boolean.valueOf(r.writable);
      }
    }

    /**
     * Nothing to do: every value is computed from the row's name on each call.
     */
    public void invalidateValueData()
    {
    }

    public String getTargetDisplayName()
    {
      return "own";
    }

    /**
     * Insertion order is the model's row order, which the unsorted categorized view keeps.
     */
    private final List<Row> _rows = new ArrayList<>();
  }
}
