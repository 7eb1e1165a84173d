/*
 * A single shared PropertyEditor that reports itself as paintable but draws nothing;
 * BeansPropertyEditorFactory assigns it to indexed properties whose element type has an editor.
 */
package oracle.bali.inspector.beans;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

class IndexedPropertyEditor extends PropertyEditorSupport {
    public static PropertyEditor getPropertyEditor() {
        if (_sInstance == null) _sInstance = new IndexedPropertyEditor();
        return _sInstance;
    }

    public boolean isPaintable() {
        return true;
    }

    public void paintValue(Graphics g, Rectangle rect) {}

    private static PropertyEditor _sInstance;

    private IndexedPropertyEditor() {}
}
