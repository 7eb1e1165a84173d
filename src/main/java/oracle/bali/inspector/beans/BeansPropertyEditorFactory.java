package oracle.bali.inspector.beans;

import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.bali.inspector.PropertyModel;

/**
 * The default descriptor creation utility for normal JavaBeans-compliant
 * objects.
 *
 */
class BeansPropertyEditorFactory extends AbstractPropertyEditorFactory {

    //---------------------------------------------------------------------
    //  CONSTRUCTION
    //---------------------------------------------------------------------
    /**
     * Creates a new BeansPropertyEditorFactory instance
     */
    public BeansPropertyEditorFactory(
        Object              target,
        PropertyDescriptor  propertyDescriptor) {

        super(target);

        // Every property accessor below delegates to the descriptor, so null is rejected at
        // construction rather than failing on first use.
        if (propertyDescriptor == null) {
            throw new IllegalArgumentException();
        }

        _propertyDescriptor = propertyDescriptor;
    }

    //---------------------------------------------------------------------
    //  PROPERTIES
    //---------------------------------------------------------------------
    /**
     * Returns the wrapped PropertyDescriptor instance
     */
    public PropertyDescriptor getPropertyDescriptor() {
        return _propertyDescriptor;
    }

    //---------------------------------------------------------------------
    //  PropertyEditorFactory PROPERTIES
    //---------------------------------------------------------------------
    public String getDisplayName() {
        return getPropertyDescriptor().getDisplayName();
    }

    public String getName() {
        return getPropertyDescriptor().getName();
    }

    public String getShortDescription() {
        return getPropertyDescriptor().getShortDescription();
    }

    public boolean isExpert() {
        return getPropertyDescriptor().isExpert();
    }

    public boolean isHidden() {
        return getPropertyDescriptor().isHidden();
    }

    public boolean setValue(
        Object  newValue) throws IllegalAccessException,
                                 IllegalArgumentException,
                                 InvocationTargetException,
                                 Exception {

        // The comparison is by reference, so an equal but distinct object still counts as a
        // change.
        boolean didChange = (getCachedValue() != newValue);

        // Attempt to set the value normally, but if the setter method
        // doesn't like it, try using the property editor's string
        // value!
        try {
            Method writeMethod = getPropertyDescriptor().getWriteMethod();

            if (writeMethod != null) {
                // If there is no write method, nothing is written to the target, but the cached
                // value below is still replaced.
                writeMethod.invoke(getTarget(), new Object[] {newValue});
            }
        } catch (Exception ex) {
            // Fallback: a String the setter rejected is parsed by the property editor, and the
            // converted value is written. Exceptions from this second invoke propagate to the
            // caller, as does the setter's refusal of any other value.
            if (newValue instanceof String) {
                __getPropertyEditor().setAsText((String) newValue);
                newValue = __getPropertyEditor().getValue();
                Method writeMethod = getPropertyDescriptor().getWriteMethod();

                if (writeMethod != null) {
                    writeMethod.invoke(
                        getTarget(),
                        new Object[] {newValue});
                }
            } else {
                throw ex;
            }
        }

        // The display value is marked invalid so the next render recomputes it from the new value.
        setCachedValue(newValue);
        setCachedDisplayValue(INVALID_PROPERTY);


        return didChange;
    }

    public Object getValue(
        Object  target) throws IllegalAccessException,
                               IllegalArgumentException,
                               InvocationTargetException {

        Object value = getCachedValue();

        // INVALID_PROPERTY means "not read yet". The getter runs once, and its result is reused
        // until the cache is replaced.
        if (value == INVALID_PROPERTY) {

            // If there is no method, it means the property does not exist
            Method readMethod = getPropertyDescriptor().getReadMethod();

            if (readMethod != null) {
                // A null argument array is accepted by reflection as zero arguments for a plain
                // getter.
                value = readMethod.invoke(target, null);
            } else {
                // The "does not exist" marker is cached too, so later calls do not look up the
                // read method again.
                value = PropertyModel.DOES_NOT_EXIST;
            }

            setCachedValue(value);
        }

        return value;
    }


    public boolean isReadable() {
        // An indexed descriptor counts as readable even when it has no plain getter.
        return getPropertyDescriptor().getReadMethod() != null ||
               // this is a hack, but indexed properties aren't
               // actually readable, since they don't return just one value
               getPropertyDescriptor() instanceof IndexedPropertyDescriptor;
    }


    /**
     * Array-typed properties are reported read-only even when a setter exists.
     */
    public boolean isWritable() {
        // Note that we disable array writing
        return (getPropertyDescriptor().getWriteMethod() != null) &&
                !getType().isArray();
    }


    public Class getType() {
        return getPropertyDescriptor().getPropertyType();
    }

    //---------------------------------------------------------------------
    //  METHODS
    //---------------------------------------------------------------------

    protected Object createPropertyID() {
        PropertyDescriptor descriptor = getPropertyDescriptor();

        // For an indexed descriptor the property type may be null. BeansPropertyID accepts a null
        // type only because the indexed flag is passed as true.
        return new BeansPropertyID(descriptor.getName(),
                                   descriptor.getPropertyType(),
                                   descriptor instanceof IndexedPropertyDescriptor);
    }

    /**
     * Precedence: the descriptor's explicit editor class, then the shared indexed editor, then the
     * superclass editor. A listener is added here only to the first two.
     */
    protected PropertyEditor createPropertyEditor() {
        PropertyEditor      editor      = null;

        PropertyDescriptor  descriptor  = getPropertyDescriptor();

        // Use explicit editor class
        Class  editorClass = descriptor.getPropertyEditorClass();

        if (editorClass != null) {
          try {
            // A class that cannot be instantiated falls through to the next source.
            editor = (PropertyEditor) editorClass.newInstance();
          } catch (Exception noSuchProblem) {
            // editor already null
            editor = null;
          }
        }


        // For indexed properties, use the indexed editor if the element type is editable
        if (editor == null) {
            Class type = descriptor.getPropertyType();

            if (descriptor instanceof IndexedPropertyDescriptor) {
                IndexedPropertyDescriptor ipd = (IndexedPropertyDescriptor) descriptor;
                // The lookup uses the element type, not the array type.
                type = ipd.getIndexedPropertyType();

                PropertyEditor indexEditor = PropertyEditorManager.findEditor(type);
                if (indexEditor != null) {
                    // This is a single shared instance, so every factory that reaches here adds
                    // its listener to the same editor.
                    editor = IndexedPropertyEditor.getPropertyEditor();
                }
            }

        }

        // Add a change listener, so that if the property editor changes its
        // value, the model will know about it.
        if (editor!=null) {
            // Forwards edits made inside the editor to the model.
            editor.addPropertyChangeListener(getPropertyChangeListener());
        } else {
            // Fall back to the superclass editor
            editor = super.createPropertyEditor();
        }

        return editor;
    }


    //---------------------------------------------------------------------
    //  DATA
    //---------------------------------------------------------------------

    private PropertyDescriptor  _propertyDescriptor;
    private transient Object    _propertyID;
}
