/*
 * Integer codes for the two orientations, horizontal 0 and vertical 1.
 */
package higa.util;

public interface Orientation {
	int HORIZONTAL = 0;
	int VERTICAL = 1;
}
