/*
 * Index kinds; BTREE is the only one declared.
 */
package lanrenor;

public enum IndexType {

	BTREE;

}
