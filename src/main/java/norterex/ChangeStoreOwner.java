/*
 * Declares an empty package-private interface used only as a type, with no members.
 */
package norterex;

interface ChangeStoreOwner {
}
