package higa.jhcl.model;

import higa.jhcl.view.SizeVector;

/**
 * Interface implemented by a class that stores the total size of column or row
 * vector in the maximum view size, to ensure that size constraints met during
 * the change of a column and/or row.
 * 
 */

public interface VectorSizeModel extends SizeVector
{}
