/*
 * Identifies a JavaBeans property by its name, its type and whether it is indexed, for use where
 * properties are compared or hashed. Two IDs are equal when all three values match, with types
 * compared by identity. hashCode is computed from the same values on first use and then cached.
 */
package oracle.bali.inspector.beans;

/**
 * An ID for a JavaBeans property.  This ID consists of the property name,
 * type, and indexed-ness (is this an indexed property?).  The type may
 * only be null for indexed properties.
 */
class BeansPropertyID {

    //---------------------------------------------------------------------
    //  CONSTRUCTION
    //---------------------------------------------------------------------

    /**
     * Creates a new BeansPropertyID instance
     */
    public BeansPropertyID(
        String  propertyName,
        Class   propertyType,
        boolean isIndexed) {

        if (propertyName == null || (propertyType == null && !isIndexed)) {
            throw new IllegalArgumentException();
        }

        // Marks the hash as not yet computed; the first hashCode call fills it in.
        _hashCode       = _NO_HASHCODE;

        _propertyName   = propertyName;
        _propertyType   = propertyType;
        _isIndexed      = isIndexed;
    }

    //---------------------------------------------------------------------
    //  ACCESSORS
    //---------------------------------------------------------------------
    public String getPropertyName() {
      return _propertyName;
    }

    //---------------------------------------------------------------------
    //  METHODS
    //---------------------------------------------------------------------


    public int hashCode() {
        // If the computed hash happens to be -1, it is recomputed on every call, with the same
        // result each time.
        if (_hashCode == _NO_HASHCODE) {

            // The hash is the name's hash XORed with the type's hash, plus one when indexed, so an
            // indexed and a plain property with the same name and type usually hash differently; a
            // null type adds nothing.
            int hashCode = _propertyName.hashCode();

            if (_propertyType != null) {
                hashCode ^= _propertyType.hashCode();
            }

            if (_isIndexed) {
                hashCode++;
            }

            _hashCode = hashCode;
        }

        return _hashCode;
    }

    public boolean equals(Object compareTo) {
        if (compareTo == this) {
            return true;
        }

        if (compareTo instanceof BeansPropertyID) {
            BeansPropertyID comparedPropertyID = (BeansPropertyID) compareTo;

            // Class objects compare by reference, which also matches two null types; the name
            // comparison comes last, so it runs only when the cheaper checks pass.
            return ((comparedPropertyID._isIndexed == _isIndexed) &&
                    (comparedPropertyID._propertyType == _propertyType) &&
                    (comparedPropertyID._propertyName.equals(_propertyName)));
        }

        return false;
    }

    public String toString() {

        String debugString = getClass().getName() +
                             " [name=" + _propertyName +
                             ", type=" + _propertyType;

        if (_isIndexed) {
            debugString += ", indexed";
        }

        debugString += "]";

        return debugString;
    }

    //---------------------------------------------------------------------
    //  DATA
    //---------------------------------------------------------------------
    private static final int    _NO_HASHCODE    = -1;

    private String              _propertyName;
    private Class               _propertyType;
    private boolean             _isIndexed;

    private transient int       _hashCode;
}
