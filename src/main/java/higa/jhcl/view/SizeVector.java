package higa.jhcl.view;

/**
 * Vector that includes size controls.
 */
public interface SizeVector {
	/** Sets the size at index, like a local vector operation */
	void setSize(int index, int size);

	/** Gets the size of item at index, like a local vector operation */
	int getSize(int index);

	/** Gets the size up to and not including index */
	int getSizeUpTo(int index);
}
