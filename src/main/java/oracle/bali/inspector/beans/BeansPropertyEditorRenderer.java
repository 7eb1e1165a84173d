/*
 * Draws property-inspector table cells with the row's JavaBeans PropertyEditor. For each cell,
 * getTableCellRendererComponent looks up the row's factory and stores its editor in _editor. The
 * following paintComponent blanks the label text, fills the background, lets the label paint, and
 * then asks that editor to paint the value over it. One shared instance serves every cell, so
 * _editor holds the editor of the cell most recently prepared.
 */
package oracle.bali.inspector.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyModel;

/**
 * Renders using PropertyEditor.paintValue().
 */

class BeansPropertyEditorRenderer extends DefaultTableCellRenderer {
    private BeansPropertyEditorRenderer() {
    }

    public static TableCellRenderer getTableCellRenderer() {
        return _INSTANCE;
    }

    public Component getTableCellRendererComponent(
                           JTable table,
                           Object value,
                           boolean isSelected,
                           boolean hasFocus,
                           int row,
                           int column) {


        // The cast assumes the table's model is a PropertyModel; any other model throws
        // ClassCastException.
        PropertyModel model = (PropertyModel) table.getModel();

        // Make sure not to call setValue here, as we don't want any events to be
        // fired off!
        PropertyEditorFactory pfactory = model.getPropertyEditorFactory(row);
        if (pfactory instanceof AbstractPropertyEditorFactory) {
            _editor = ((AbstractPropertyEditorFactory)pfactory).__getPropertyEditor();
        } else {
            _editor = null;
        }

        return super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
    }

    public void paintComponent(Graphics g) {
        // Clearing the text keeps the label from drawing a string underneath what the
        // PropertyEditor paints.
        setValue(null);

        Rectangle r = getBounds();
        // getBounds is relative to the parent, so the origin is reset to paint inside this
        // component's own coordinates.
        r.x = 0;
        r.y = 0;

        Color c = g.getColor();

        // Prepare the background
        g.setColor(getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(c);

        super.paintComponent(g);

        if (_editor != null)
        {
            // Let the property editor paint the value
            _editor.paintValue(g,r);
        }
    }

    private static final TableCellRenderer _INSTANCE = new BeansPropertyEditorRenderer();
    private PropertyEditor _editor;
}
