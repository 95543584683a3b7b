/*
 * Declares an empty public interface with no methods or constants.
 */
package norterex;

public interface Document {
}
