/*
 * A mutable row and column pair whose equals and hashCode compare both indexes, so separate
 * objects for one cell match in Vectors and hashed collections.
 */
package higa.jhcl.model;

import java.io.Serializable;

/**
 * Location of a cell in a matrix.
 */
public class MatrixLocation implements Serializable
{
	public int rowIndex;

	public int columnIndex;

	public MatrixLocation()
	{
	}

	public MatrixLocation(int rowIndex, int columnIndex)
	{
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	public MatrixLocation(MatrixLocation loc)
	{
		this(loc.rowIndex, loc.columnIndex);
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof MatrixLocation))
			return false;
		MatrixLocation loc = (MatrixLocation)o;
		return (rowIndex == loc.rowIndex && columnIndex == loc.columnIndex);
	}

	/**
	 * Equal locations give equal hashes; (2,5) hashes to 62 XOR 5 = 59. Changing the public fields
	 * of a location held in a hashed collection makes it unfindable there.
	 */
	public int hashCode()
	{
		return (rowIndex * 31) ^ columnIndex;
	}

	public String toString()
	{
		return "[" + rowIndex + "," + columnIndex + "]";
	}
}
