package oracle.bali.inspector.beans;

import java.beans.IndexedPropertyDescriptor;

/**
 * The default descriptor creation utility for editing array properties.
 * It extends BeansModel to inherit the functionality used to load and
 * manage properties as well.
 */
class IndexedModel extends BeansModel {
    /**
     * The target is the bean that owns the indexed property. Each element becomes its own row.
     */
    public IndexedModel(
      Object                   target,
      IndexedPropertyDescriptor descriptor) {
        super( target );

        // The descriptor drives the element count and every element factory, so null is rejected.
        if (descriptor == null) {
            throw new IllegalArgumentException();
        }

        _descriptor = descriptor;
    }

    /**
     * Returns the wrapped IndexedPropertyDescriptor
     */
    public IndexedPropertyDescriptor getIndexedPropertyDescriptor() {
        return _descriptor;
    }

    private int _getObjectCount() {
        return __getIndexedPropertyCount(getTarget(),
                                         getIndexedPropertyDescriptor(),
                                         this);
    }

    /**
     * Creates one factory per index from 0 to count-1. A count of zero gives an empty array. The
     * count is read at call time, so later size changes need a new call.
     */
    AbstractPropertyEditorFactory[] createDescriptors() {
        int itemCount = _getObjectCount();

        // Iterate across all of the items in the property set
        AbstractPropertyEditorFactory[] instanceDescriptors =
            new AbstractPropertyEditorFactory[itemCount];

        for (int i = 0; i < itemCount; i++) {
            instanceDescriptors[i]=  new IndexedPropertyEditorFactory( getTarget(),
              getIndexedPropertyDescriptor(),
              i);
        }
        return instanceDescriptors;
    }

    private IndexedPropertyDescriptor _descriptor;
}
