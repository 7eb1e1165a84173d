/*
 * Partial TableCellEditor that leaves the editor component, the value and the editability test to
 * subclasses, and handles listener bookkeeping and notification itself. stopCellEditing and
 * cancelCellEditing both route into fireChangeEvent, which calls editingStopped or editingCanceled
 * on each registered CellEditorListener. The listener manager is created lazily on the first add,
 * so an editor that never gets a listener keeps it null.
 */
package oracle.bali.inspector.swing;

import java.awt.Component;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import oracle.bali.share.event.ListenerManager;

/**
 * Common implementation for table cell editors.
 *
 * @see javax.swing.table.TableCellEditor
 */
abstract public class AbstractTableCellEditor implements TableCellEditor {
    public abstract Component getTableCellEditorComponent(JTable table,
                                                          Object value,
                                                          boolean isSelected,
                                                          int row,
                                                          int column);

    public abstract Object getCellEditorValue();

    public abstract boolean isCellEditable(EventObject event);

    public boolean shouldSelectCell(EventObject event) { return true; }

    /**
     * Always accepts the edit, because no validation happens here: listeners are told editing
     * stopped and true is returned. A subclass that rejects bad input has to override this.
     */
    public boolean stopCellEditing() {
        fireChangeEvent( true );
        return true;
    }

    public void cancelCellEditing() {
        fireChangeEvent( false );
    }

    public void addCellEditorListener(CellEditorListener listener) {
        if ( _editListeners == null )
            _editListeners = new ListenerManager();

        _editListeners.addListener(listener);
    }

    public void removeCellEditorListener(CellEditorListener listener) {
        if ( _editListeners != null )
            _editListeners.removeListener(listener);
    }

    /**
     * A single ChangeEvent, with this editor as its source, is shared by all listeners. A stop
     * value of true selects editingStopped and false selects editingCanceled.
     */
    protected void fireChangeEvent( boolean stop ) {
        if (_editListeners == null)
            return;

        Enumeration listeners = _editListeners.getListeners();

        if (listeners == null)
            return;

        ChangeEvent event = new ChangeEvent(this);

        while (listeners.hasMoreElements()) {
            // nextElement is called inside each branch, so exactly one listener is consumed per
            // pass of the loop.
            if ( stop )
                ((CellEditorListener)listeners.nextElement()).editingStopped(event);
            else
                ((CellEditorListener)listeners.nextElement()).editingCanceled(event);
        }
    }


    /**
     * Null until the first addCellEditorListener. Removing and firing both do nothing while it is
     * null.
     */
    private ListenerManager _editListeners;
}
