package oracle.bali.inspector.multi;

import java.util.Enumeration;
import java.util.Vector;

import oracle.bali.share.Assert;
import oracle.bali.share.event.ListenerManager;

// A vector-based implementation of SelectionModel.
public class ArraySelectionModel implements SelectionModel {

    public ArraySelectionModel() {
        this(null);
    }

    /**
     * Cloning the vector means later changes to the caller's vector do not reach this model; null
     * gives an empty model.
     */
    public ArraySelectionModel(Vector selectedItems) {
        _items = (selectedItems != null)
            ? (Vector)selectedItems.clone()
            : new Vector();
    }

    public final void addItem(int itemOffset, Object item) {
        addItems(itemOffset, new Object[] { item });
    }

    // Adds the specified items to the model at the specified offset.
    public void addItems(int itemOffset, Object[] selectedItemArray) {
        // A null or empty array changes nothing and fires no event.
        if ((selectedItemArray != null) &&
            (selectedItemArray.length > 0)) {
            // Listeners are called while the _items lock is held.
            synchronized (_items) {
                int itemCount = selectedItemArray.length;
                for (int i = 0; i < itemCount; i++) {
                    // Each item goes in one slot after the previous one, so the array order is
                    // kept; adding [a, b] at offset 1 to [x, y] gives [x, a, b, y].
                    _items.insertElementAt(selectedItemArray[i],
                                           itemOffset + i);
                }
                // 0: items added
                _fireSelectionEvent(0,
                                    itemOffset, itemCount);
            }
        }
    }

    // Removes the items specified by offset.
    public void removeItems(int itemOffset, int itemCount) {
        // A zero or negative count changes nothing and fires no event.
        if (itemCount > 0) {
            synchronized (_items) {

                // -- Fire the event before removing the items
                // so that listeners can examine the selected items.
                _fireSelectionEvent(1,
                                    itemOffset, itemCount);

                // -- Loop through and remove the selected items from the vector.
                for (int i = itemOffset + itemCount - 1; i >= itemOffset; i--) {
                    // Removing from the highest offset down keeps the lower offsets valid; offset
                    // 2 with count 3 removes elements 4, 3, then 2.
                    _items.removeElementAt(i);
                }

                // -- Fire the event after removing the selected items.
                _fireSelectionEvent(2,
                                    itemOffset, itemCount);

            } // end : synchronized
        } // end : (itemCount > 0)
    }

    // Return the number of selected items.
    public int getSelectedItemCount() {
        return _items.size();
    }

    // Return a selected item.
    public Object getSelectedItem(int selectedItemOffset) {
        return _items.elementAt(selectedItemOffset);
    }

    // Creates a copy of the contents of the SelectionModel.
    public SelectionModel copyContents() {
        // This relies on the constructor's clone, so the copy has its own vector but holds the
        // same item objects.
        return new ArraySelectionModel(_items);
    }

    // Add a change listener.
    public void addSelectionListener(SelectionListener listener) {
        // The manager is created only when the first listener is added.
        if (_manager == null) {
            _manager  = new ListenerManager();
        }
        _manager.addListener(listener);
    }

    // Remove a change listener
    public void removeSelectionListener(SelectionListener listener) {
        if (_manager != null) {
            _manager.removeListener(listener);
        }
    }

    // Creates and fires a selection event
    // (0: items added, 1: items removing, 2: items removed).
    private void _fireSelectionEvent(int eventID,
                                     int itemOffset, int itemCount) {
        if (_manager == null) {
            return;
        }

        Enumeration listeners = _manager.getListeners();
        if (listeners == null) {
            return;
        }

        SelectionEvent event = new SelectionEvent(this, eventID,
                                                  itemOffset, itemCount);

        SelectionListener listener;

        switch (eventID) {
        case 0 :
            while (listeners.hasMoreElements()) {
                listener = (SelectionListener) listeners.nextElement();
                listener.itemsAdded(event);
            }
            break;

        case 1 :
            while (listeners.hasMoreElements()) {
                listener = (SelectionListener) listeners.nextElement();
                listener.itemsRemoving(event);
            }
            break;

        case 2 :
            while (listeners.hasMoreElements()) {
                listener = (SelectionListener) listeners.nextElement();
                listener.itemsRemoved(event);
            }
            break;

        // Only IDs 0, 1 and 2 are ever passed in here.
        default:
            Assert.assertion(false);
        }
    }


    // Manages the registered selection listeners.
    private ListenerManager _manager;

    private Vector  _items;
}
