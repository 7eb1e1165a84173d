package oracle.bali.inspector.multi;

import java.util.EventObject;

/**
 * Tells which items of a SelectionModel were added (id 0), are being removed
 * (id 1) or were removed (id 2).
 */
public class SelectionEvent extends EventObject
{
  public SelectionEvent(SelectionModel source, int id, int startIndex,
                        int itemCount)
  {
    super(source);
    _startIndex = startIndex;
    _itemCount = itemCount;
  }

  public SelectionModel getSelectionModel()
  {
    return (SelectionModel)getSource();
  }

  public int getStartIndex()
  {
    return _startIndex;
  }

  public int getItemCount()
  {
    return _itemCount;
  }

  private final int _startIndex;
  private final int _itemCount;
}
