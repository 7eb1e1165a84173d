package oracle.bali.inspector;

import static oracle.bali.inspector.InspectorTestSupport.editValue;
import static oracle.bali.inspector.InspectorTestSupport.edt;
import static oracle.bali.inspector.InspectorTestSupport.onEdt;
import static oracle.bali.inspector.InspectorTestSupport.rowOf;
import static oracle.bali.inspector.InspectorTestSupport.show;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;



import oracle.bali.inspector.beans.BeansModel;
import oracle.bali.inspector.multi.ArraySelectionModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Several objects inspected at once through an InspectorGroup's
 * selection model.
 */
class MultiObjectTest
{
  @AfterEach
  void closeWindows() throws Exception
  {
    InspectorTestSupport.disposeAll();
  }

  /** Union and intersection of the rows, equal values once, conflicts flagged, "Multiple". */
  @Test
  void showsTheMergedPropertiesOfTheSelection() throws Exception
  {
    TestBean first = new TestBean();
    TestBean second = new TestBean();
    second.setCount(7);
    OtherBean other = new OtherBean();
    ArraySelectionModel selection = new ArraySelectionModel();
    PropertyInspector inspector = _inspect(selection, first, second, other);

    edt(() ->
    {
      PropertyModel model = inspector.getPropertyModel();
      int value = model.getColumnIndex(PropertyModel.COLUMN_VALUE);
      assertEquals("Multiple", model.getTargetDisplayName());

      // Union: every object's properties, each once.
      for (String name : new String[] {"text", "count", "letter", "extra"})
        assertTrue(rowOf(inspector, name) != -1, name);
      assertEquals("hello", model.getData(PropertyModel.COLUMN_VALUE, rowOf(inspector, "text")));
      assertFalse(model.isDataConflicting(value, rowOf(inspector, "text")));
      assertTrue(model.isDataConflicting(value, rowOf(inspector, "count")));

      // Once the objects agree, and their models say they changed, the conflict is gone.
      second.setCount(1);
      other.setCount(1);
      for (int i = 1; i < 3; i++)
        ((PropertyModel)selection.getSelectedItem(i)).invalidateValueData();
      assertFalse(model.isDataConflicting(value, rowOf(inspector, "count")));

      // The toolbar button keeps only the properties every object has.
      inspector.getStandardToolBarItem(PropertyInspector.ID_UNION_INTERSECTION).doClick();
      assertTrue(inspector.isIntersection());
      assertTrue(rowOf(inspector, "text") != -1);
      assertTrue(rowOf(inspector, "count") != -1);
      assertEquals(-1, rowOf(inspector, "letter"));
      assertEquals(-1, rowOf(inspector, "extra"));
    });
  }

  /** An edit reaches every object, also when it types the first object's value into a conflict. */
  @Test
  void editReachesEverySelectedObject() throws Exception
  {
    TestBean first = new TestBean();
    first.setText("");
    TestBean second = new TestBean();
    second.setCount(7);
    OtherBean other = new OtherBean();
    PropertyInspector inspector = _inspect(new ArraySelectionModel(), first, second, other);

    // An empty text is a value that conflicts, so typing the "hello" shown still reaches it.
    editValue(inspector, onEdt(() -> rowOf(inspector, "text")), "hello");
    assertEquals("hello", first.getText());
    editValue(inspector, onEdt(() -> rowOf(inspector, "text")), "same");
    assertEquals("same", first.getText());
    assertEquals("same", second.getText());
    assertEquals("same", other.getText());

    // "1" equals the value shown, but the row is conflicting, so it is still written.
    editValue(inspector, onEdt(() -> rowOf(inspector, "count")), "1");
    assertEquals(1, second.getCount());
    assertEquals(1, other.getCount());
    edt(() ->
    {
      PropertyModel model = inspector.getPropertyModel();
      assertFalse(model.isDataConflicting(model.getColumnIndex(PropertyModel.COLUMN_VALUE),
                                          rowOf(inspector, "count")));
    });
  }

  /** Adding and removing items updates the rows and the target name. */
  @Test
  void selectionChangesUpdateTheRows() throws Exception
  {
    ArraySelectionModel selection = new ArraySelectionModel();
    PropertyInspector inspector = _inspect(selection, new TestBean(), new OtherBean());

    edt(() ->
    {
      PropertyModel model = inspector.getPropertyModel();

      selection.removeItems(1, 1);
      assertEquals(-1, rowOf(inspector, "extra"));
      assertEquals("TestBean", model.getTargetDisplayName());

      selection.addItem(1, new BeansModel(new OtherBean()));
      assertTrue(rowOf(inspector, "extra") != -1);
      assertEquals("Multiple", model.getTargetDisplayName());

      selection.removeItems(0, 2);
      assertEquals(0, model.getRowCount());
    });
  }

  /** Shares "text" and "count" with TestBean and adds "extra". */
  public static class OtherBean
  {
    public String getText() { return _text; }
    public void setText(String text) { _text = text; }

    public int getCount() { return _count; }
    public void setCount(int count) { _count = count; }

    public int getExtra() { return 3; }
    public void setExtra(int extra) { }

    private String _text = "hello";
    private int _count = 5;
  }

  /** Shows an inspector on the group model of a selection of the objects' BeansModels. */
  private static PropertyInspector _inspect(ArraySelectionModel selection, Object... objects)
    throws Exception
  {
    PropertyInspector inspector = onEdt(() ->
    {
      for (Object object : objects)
        selection.addItem(selection.getSelectedItemCount(), new BeansModel(object));
      InspectorGroup group = new InspectorGroup();
      group.setSelectionModel(selection);
      PropertyInspector pi = new PropertyInspector(group);
      pi.setUnderlyingPropertyModel(group.getPropertyModel());
      return pi;
    });
    show(inspector);
    return inspector;
  }
}
