/*
 * Names the two policies, NONE and DESCRIPTION, passed when an edit begins.
 */
package norterex;

enum MergePolicy {
    NONE,
    DESCRIPTION
}
