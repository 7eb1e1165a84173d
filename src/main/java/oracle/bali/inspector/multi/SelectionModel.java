package oracle.bali.inspector.multi;

/**
 * An ordered list of selected objects whose listeners are told when items are
 * added or removed.
 */
public interface SelectionModel
{
  public int getSelectedItemCount();

  public Object getSelectedItem(int selectedItemOffset);

  public void addSelectionListener(SelectionListener listener);

  public void removeSelectionListener(SelectionListener listener);

  /**
   * Returns a model holding the same items that does not follow later changes
   * to this one.
   */
  public SelectionModel copyContents();
}
