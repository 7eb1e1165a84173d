package oracle.bali.inspector.multi;

import java.util.EventListener;

/**
 * Told of changes to a SelectionModel.
 */
public interface SelectionListener extends EventListener
{
  public void itemsAdded(SelectionEvent event);

  /**
   * Called before the items are removed, while they can still be read.
   */
  public void itemsRemoving(SelectionEvent event);

  public void itemsRemoved(SelectionEvent event);
}
