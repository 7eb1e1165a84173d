package oracle.bali.inspector;

/**
 * Empty class: it declares no fields or methods and holds no state.
 */
class NullEditor$1
{
}
