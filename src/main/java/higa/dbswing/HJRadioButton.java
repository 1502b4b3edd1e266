/*
 * A radio button whose checked state is bound to a data set column through an HButtonModel
 * installed in the constructor. The data set, column, check and uncheck values and group all live
 * in that model, and this class forwards to it. Once the first addNotify has run, changing the
 * column, the check value, the uncheck value or the group opens the data set if needed and asks
 * the model to update its state.
 */
package higa.dbswing;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import higa.sql.dataset.CheckAware;
import higa.sql.dataset.IDataSet;

import java.awt.Component;
import java.io.Serializable;

/**
 * ラジオボタンクラスです。
 * 
 */
public class HJRadioButton extends JRadioButton implements CheckAware,
		Serializable {

	/**
	 * Transient, so it starts false after deserialization, and the first addNotify binds again.
	 */
	private transient boolean addNotifyCalled = false;

	/**
	 * コントラクタです。
	 */
	public HJRadioButton() {
		super();
		// Every getter and setter here casts getModel() to HButtonModel, so this model has to stay
		// installed.
		setModel(new HButtonModel());
	}

	/**
	 * データセットを設定します。
	 * 
	 * @param newDataSet
	 */
	public void setDataSet(IDataSet newDataSet) {
		((HButtonModel) getModel()).setDataSet(newDataSet);
	}

	/**
	 * データセットを取得します。
	 * 
	 * @return 　データセット
	 */
	public IDataSet getDataSet() {
		return ((HButtonModel) getModel()).getDataSet();
	}

	/**
	 * カラム名を設定します。
	 * 
	 * @param newColumnName
	 */
	public void setColumnName(String newColumnName) {
		((HButtonModel) getModel()).setColumnName(newColumnName);
		if (addNotifyCalled)
			openDataSet();
	}

	/**
	 * カラム名を取得します。
	 * 
	 * @return カラム名
	 */
	public String getColumnName() {
		return ((HButtonModel) getModel()).getColumnName();
	}

	/**
	 * チェック値を設定します。
	 * 
	 * @param newCheckValue
	 */
	public void setCheckValue(String newCheckValue) {
		((HButtonModel) getModel()).setCheckValue(newCheckValue);
		if (addNotifyCalled)
			openDataSet();
	}

	/**
	 * チェック値を取得します。
	 * 
	 * @return チェック値
	 */
	public String getCheckValue() {
		return ((HButtonModel) getModel()).getCheckValue();
	}

	/**
	 * チェックを外した時の値を設定します。
	 * 
	 * @param newUncheckValue
	 */
	public void setUncheckValue(String newUncheckValue) {
		((HButtonModel) getModel()).setUncheckValue(newUncheckValue);
		if (addNotifyCalled)
			openDataSet();
	}

	/**
	 * チェックを外した時の値を取得します。
	 * 
	 * @return チェックを外した時の値
	 */
	public String getUncheckValue() {
		return ((HButtonModel) getModel()).getUncheckValue();
	}

	/**
	 * グループを設定します。
	 * 
	 * @param newButtonGroup
	 */
	public void setGroup(ButtonGroup newButtonGroup) {
		// The group is set through the ButtonModel interface and read back from the HButtonModel.
		getModel().setGroup(newButtonGroup);
		if (addNotifyCalled)
			openDataSet();
	}

	/**
	 * グループを取得します。
	 * 
	 * @return グループ
	 */
	public ButtonGroup getGroup() {
		return ((HButtonModel) getModel()).getGroup();
	}

	/**
	 * @see Component#addNotify()
	 */
	public void addNotify() {

		super.addNotify();

		if (!addNotifyCalled) {

			addNotifyCalled = true;
			// There is no null check here; openDataSet reads the data set from the model and
			// returns when none is set.
			openDataSet();
		}
	}

	/**
	 * データセットを開き、ボタンの状態を更新します。
	 */
	private void openDataSet() {

		IDataSet dataSet = getDataSet();

		if (dataSet == null || !addNotifyCalled)
			return;

		// If opening throws, the trace is printed and the button state is not updated.
		if (!dataSet.isOpen()) {

			try {
				dataSet.open();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		// The model recomputes its state from the data set, and then the button repaints.
		if (dataSet.isOpen()) {
			((HButtonModel) getModel()).updateState();
			repaint();
		}
	}
}
