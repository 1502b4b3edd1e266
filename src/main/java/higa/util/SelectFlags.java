/*
 * Selection flags as distinct bits, combinable with |; CLEAR | ADD_ITEM is 3.
 */
package higa.util;

public interface SelectFlags {
	int CLEAR        = 1;
	int ADD_ITEM     = 2;
	int REMOVE_ITEM  = 4;
	int TOGGLE_ITEM  = 8;
	int ADD_RANGE    = 16;
	int REMOVE_RANGE = 32;
	int RESET_ANCHOR = 64;
}
