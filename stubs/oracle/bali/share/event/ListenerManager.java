// A small replacement of the maker's toolkit class, written for this project.
package oracle.bali.share.event;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds listeners of any type in the order they were added, without
 * duplicates.
 */
public class ListenerManager
{
  /**
   * Adds a listener; a listener already held, or null, is ignored.
   */
  public synchronized void addListener(Object listener)
  {
    if ((listener != null) && (_indexOf(listener) < 0))
      _listeners.add(listener);
  }

  /**
   * Removes a listener; one not held is ignored.
   */
  public synchronized void removeListener(Object listener)
  {
    int index = _indexOf(listener);
    if (index >= 0)
      _listeners.remove(index);
  }

  /**
   * Returns the listeners held now, or null when there are none. The
   * enumeration works on a copy, so listeners may be added or removed
   * while it is walked.
   */
  public synchronized Enumeration getListeners()
  {
    if (_listeners.isEmpty())
      return null;

    return ((Vector) _listeners.clone()).elements();
  }

  private int _indexOf(Object listener)
  {
    // Listeners are told apart by identity, not by equals.
    for (int i = 0; i < _listeners.size(); i++)
    {
      if (_listeners.get(i) == listener)
        return i;
    }
    return -1;
  }

  private final Vector _listeners = new Vector();
}
