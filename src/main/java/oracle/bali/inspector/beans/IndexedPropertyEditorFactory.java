/*
 * Exposes one element of an indexed JavaBeans property on a target as an editable row.
 * IndexedModel builds one factory for each index, from zero up to the element count minus one.
 * Each factory reads and writes its element through the descriptor's indexed read and write
 * methods, passing its own index. Values are kept in the inherited cached value, so after a read
 * or a successful write, getValue returns the cached object without calling the getter.
 */
package oracle.bali.inspector.beans;

import java.beans.IndexedPropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.util.IntegerUtils;

/**
 * The descriptor creation utility for a single element of an indexed
 * JavaBeans property.
 *
 */
class IndexedPropertyEditorFactory extends AbstractPropertyEditorFactory {

    //---------------------------------------------------------------------
    //  CONSTRUCTION
    //---------------------------------------------------------------------

    /**
     * Creates a new IndexedPropertyEditorFactory instance
     */
    public IndexedPropertyEditorFactory(
                      Object                   target,
                      IndexedPropertyDescriptor descriptor,
                      int                      index) {
        super(target);
        _index = index;
        _descriptor = descriptor;
    }

    //---------------------------------------------------------------------
    //  PROPERTIES
    //---------------------------------------------------------------------

    public int getIndex() {
        return _index;
    }

    /**
     * Returns the wrapped PropertyDescriptor instance
     */
    public IndexedPropertyDescriptor getIndexedPropertyDescriptor() {
        return _descriptor;
    }

    //---------------------------------------------------------------------
    //  PropertyEditorFactory PROPERTIES
    //---------------------------------------------------------------------
    public String getDisplayName() {
        // Rows are labelled by position, so index 3 displays as "3", while getName returns the
        // property name shared by all elements.
        return Integer.toString(getIndex());
    }

    public String getName() {
        return getIndexedPropertyDescriptor().getName();
    }

    public String getShortDescription() {
        return getIndexedPropertyDescriptor().getShortDescription();
    }

    public boolean setValue(
        Object  newValue) throws IllegalAccessException,
                                 IllegalArgumentException,
                                 InvocationTargetException   {

        // This is a reference comparison, so an equal but distinct object still counts as a
        // change.
        boolean didChange = (getCachedValue() != newValue);

        Method writeMethod =
            getIndexedPropertyDescriptor().getIndexedWriteMethod();

        // Without an indexed setter nothing is written and the cache is left as it was, yet
        // didChange is still returned.
        if (writeMethod != null) {
            writeMethod.invoke(getTarget(),
                               new Object[]{IntegerUtils.getInteger(getIndex()),
                                            newValue});
            setCachedValue(newValue);
            setCachedDisplayValue(INVALID_PROPERTY);
        }

        return didChange;
    }

    public Object getValue(
        Object  target) throws IllegalAccessException,
                               IllegalArgumentException,
                               InvocationTargetException {
      Object value = getCachedValue();

      if (value == INVALID_PROPERTY) {
          // If there is no method, it means the property does not exist
          Method readMethod =
            getIndexedPropertyDescriptor().getIndexedReadMethod();

          if (readMethod != null) {
              // The getter is invoked with this element's index, converted by
              // IntegerUtils.getInteger, as its only argument.
              value = readMethod.invoke(target, new Object[]{IntegerUtils.getInteger(getIndex())});

          } else {
              value = PropertyModel.DOES_NOT_EXIST;
          }
          setCachedValue(value);
      }
      return value;
    }

    public boolean isReadable() {
        return (getIndexedPropertyDescriptor().getIndexedReadMethod() != null);
    }

    public boolean isWritable() {
        return (getIndexedPropertyDescriptor().getIndexedWriteMethod() != null);
    }

    /**
     * A fresh Object equals only itself, so no two element factories share an ID.
     */
    protected Object createPropertyID() {
        // for now, create a dummy id
        return new Object();
    }

    public Class getType() {
        // Returns the element type, not the array type of the whole property.
        return getIndexedPropertyDescriptor().getIndexedPropertyType();
    }

    //---------------------------------------------------------------------
    //  DATA
    //---------------------------------------------------------------------

    private int _index;
    private IndexedPropertyDescriptor  _descriptor;

}
