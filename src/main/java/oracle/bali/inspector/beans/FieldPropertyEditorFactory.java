package oracle.bali.inspector.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The default descriptor creation utility for normal JavaBeans-compliant
 * objects.  This descriptor creates NON-JavaBeans properties, using public
 * and non-final public fields.
 *
 */
class FieldPropertyEditorFactory extends AbstractPropertyEditorFactory {

    //---------------------------------------------------------------------
    //  CONSTRUCTION
    //---------------------------------------------------------------------

    /**
     * Creates a new FieldPropertyEditorFactory instance
     */
    public FieldPropertyEditorFactory(
        Object  target,
        Field   field) {

        super(target);

        // Every accessor reads the field, so null is rejected here.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        _field = field;
    }

    //---------------------------------------------------------------------
    //  PROPERTIES
    //---------------------------------------------------------------------

    public Field getField() {
        return _field;
    }

    //---------------------------------------------------------------------
    //  PropertyEditorFactory PROPERTIES
    //---------------------------------------------------------------------

    public String getDisplayName() {
        // Fields have no separate display name, so the raw field name is shown.
        return getName();
    }


    public String getName() {
        return getField().getName();
    }


    public boolean setValue(
        Object  newValue) throws IllegalAccessException,
                                 IllegalArgumentException {

        // The comparison is by reference, so an equal but distinct object counts as a change.
        boolean didChange = (getCachedValue() != newValue);

        // If set throws, the exception propagates before the cache is touched, so the cache never
        // holds a value the field rejected.
        getField().set(getTarget(), newValue);
        setCachedValue(newValue);
        setCachedDisplayValue(INVALID_PROPERTY);

        return didChange;
    }


    public Object getValue(
        Object              target) throws IllegalAccessException,
                                           IllegalArgumentException {
        Object value = getCachedValue();

        if (value == INVALID_PROPERTY) {
            // The field is read once and reused until the next setValue. For a static field,
            // Field.get ignores the target.
            value = getField().get(target);
            setCachedValue(value);
        }

        return value;
    }


    public boolean isReadable() {
        // The Field is only readable when it is a public field
        int modifiers = getField().getModifiers();

        // Reflection on a non-public field from another class throws IllegalAccessException.
        boolean readable = (Modifier.isPublic(modifiers));

        return readable;
    }


    public boolean isWritable() {
        // The Field is only writable when it is a non-final public field
        int modifiers = getField().getModifiers();

        // Field.set on a final field throws IllegalAccessException, so final fields are reported
        // read-only.
        boolean writable = (Modifier.isPublic(modifiers) &&
                   !Modifier.isFinal(modifiers));

        return writable;
    }


    public Class getType() {
        return getField().getType();
    }

    //---------------------------------------------------------------------
    //  METHODS
    //---------------------------------------------------------------------
    protected Object createPropertyID() {
        // For now, just create something unique
        return new Object();
    }


    //---------------------------------------------------------------------
    //  DATA
    //---------------------------------------------------------------------

    private Field    _field;

}
