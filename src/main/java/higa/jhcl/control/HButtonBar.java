package higa.jhcl.control;

import higa.util.ActionMulticaster;
import higa.util.StringUtil;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

/**
 * Button bar on which many buttons can be located.
 * The button bar shows labels as buttons.
 */
public class HButtonBar extends HPanel {
	/**
	 * Buttons stay index-aligned with labels; rebuild walks labels, so both arrays must have the
	 * same length.
	 */
	private String[] labels = new String[0];
	private boolean flat = true;
	private HButton[] buttons = new HButton[0];
	private GridLayout gridLayout1 = new GridLayout();
	private ActionMulticaster actionCaster = new ActionMulticaster();

	/**
	 * Constructs an HButtonBar object.
	 */
	public HButtonBar() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets labels to the string labels.
	 * 
	 * @param labels String array consisted the labels.
	 */
	public synchronized void setLabels(String[] labels) {
		this.labels = StringUtil.copy(labels);
		// All buttons are recreated, dropping any enabled or visible settings made on the old
		// ones.
		newRebuild();
	}

	/**
	 * Gets labels to the string labels.
	 * 
	 * @return labels String array from the labels of the buttons.
	 */
	public String[] getLabels() {
		return StringUtil.copy(labels);
	}

	/**
	 * Gets label index.
	 * 
	 * @param label The label.
	 * @return The label position.
	 */
	public int getLabelIndex(String label) {
		int count = labels.length;
		for (int i = 0; i < count; i++) {
			// Null labels are skipped, so they never match and a null argument returns -1.
			if (labels[i] == null) {
				continue;
			}
			if (labels[i].equals(label)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sets rows.
	 * 
	 * @param rows The row count.
	 */
	public void setRows(int rows) {
		gridLayout1.setRows(rows);
	}

	/**
	 * Gets rows.
	 * 
	 * @return The row count.
	 */
	public int getRows() {
		return gridLayout1.getRows();
	}

	/**
	 * Declares the disabled information of the button.
	 * 
	 * @param index Index of the button.
	 * @param enabled Disabled information.
	 */
	public void setButtonEnabled(int index, boolean enabled) {
		// The index must lie within the current labels, or an ArrayIndexOutOfBoundsException is
		// thrown.
		buttons[index].setEnabled(enabled);
	}

	/**
	 * Gets the disabled information of the button.
	 * 
	 * @param index Index of the button.
	 * @return Disabled information.
	 */
	public boolean isButtonEnabled(int index) {
		return buttons[index].isEnabled();
	}

	/**
	 * Declares display information of the button.
	 * 
	 * @param index Index of the button.
	 * @param visible Display information.
	 */
	public void setButtonVisible(int index, boolean visible) {
		buttons[index].setVisible(visible);
		// A hidden button is removed from the layout so the grid closes up; its index does not
		// change.
		rebuild();
	}

	/**
	 * Gets the display property of the button.
	 * 
	 * @param index Index of the button.
	 * @return Display information.
	 */
	public boolean isButtonVisible(int index) {
		return buttons[index].isVisible();
	}

	/**
	 * Declares the UI appearance.
	 * 
	 * @param flat true to set the flat mode, false to cancel it.
	 */
	public void setFlat(boolean flat) {
		this.flat = flat;
		int count = buttons.length;
		for (int i = 0; i < count; i++) {
			buttons[i].setFlat(flat);
		}
		// Flat mode draws a lowered outer and raised inner bevel around the bar; otherwise no
		// bevel is drawn.
		if (flat) {
			setBevelOuter(LOWERED);
			setBevelInner(RAISED);
		} else {
			setBevelOuter(FLAT);
			setBevelInner(FLAT);
		}
	}

	/**
	 * Judges flat appearance.
	 * 
	 * @return true when the flat mode is effected.
	 */
	public boolean isFlat() {
		return flat;
	}

	/**
	 * Adds an ActionListener object to this object.
	 * 
	 * @param listener The listener object.
	 */
	public void addActionListener(ActionListener listener) {
		actionCaster.add(listener);
	}

	/**
	 * Removes an ActionListener object to this object.
	 * 
	 * @param listener The listener object.
	 */
	public void removeActionListener(ActionListener listener) {
		actionCaster.remove(listener);
	}

	// re-adds only the visible buttons
	protected synchronized void rebuild() {
		removeAll();
		int count = labels.length;
		for (int i = 0; i < count; i++) {
			if (buttons[i].isVisible()) {
				add(buttons[i]);
			}
		}
	}

	// creates a new button for each label
	protected synchronized void newRebuild() {
		removeAll();
		int count = labels.length;
		buttons = new HButton[count];
		for (int i = 0; i < count; i++) {
			buttons[i] = addTextButton(labels[i]);
		}
		// New buttons take the current flat setting.
		setFlat(flat);
	}

	protected HButton addTextButton(String label) {
		HButton button = new HButton(label);
		add(button);
		// Every button reports to the shared multicaster, so listeners added before or after the
		// buttons were built get all clicks.
		button.addActionListener(actionCaster);
		return button;
	}

	private void jbInit() throws Exception {
		// One row by default, so the grid places all buttons side by side.
		setRows(1);
		setLayout(gridLayout1);
		setFlat(true);
	}

}
