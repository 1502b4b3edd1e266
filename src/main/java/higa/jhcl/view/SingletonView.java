package higa.jhcl.view;

import higa.jhcl.model.SingletonModel;
import higa.jhcl.model.SingletonModelListener;

/**
 * A singleton view provides a view over the single value of a SingletonModel.
 */
public interface SingletonView {
  /**
   * A view bound to one SingletonModel, with its own read-only state.
   */
  SingletonModel getModel();
  void setModel(SingletonModel model);
  void setReadOnly(boolean trueFalse);
  boolean isReadOnly();
  void addModelListener(SingletonModelListener sml);
  void removeModelListener(SingletonModelListener sml);
}
