/*
 * Edits an HPanel bevel int as one of three tags. getAsText and setAsText use the value as an
 * index into TAGS, so they rely on FLAT, RAISED and LOWERED being 0, 1 and 2. Unknown text throws
 * IllegalArgumentException, and value 1 yields the initializer higa.jhcl.control.HPanel.RAISED.
 */
package higa.jhcl.control;

import java.beans.PropertyEditorSupport;

/**
 * Property editor of the bevels of HPanel: FLAT, RAISED or LOWERED.
 */
public class BevelEditor extends PropertyEditorSupport {
	private static final String[] TAGS = { "FLAT", "RAISED", "LOWERED" };

	public String[] getTags() {
		return TAGS;
	}

	public String getAsText() {
		int value = ((Integer) getValue()).intValue();
		return (value >= HPanel.FLAT && value <= HPanel.LOWERED) ? TAGS[value] : null;
	}

	public void setAsText(String text) throws IllegalArgumentException {
		for (int i = 0; i < TAGS.length; i++) {
			if (TAGS[i].equals(text)) {
				setValue(Integer.valueOf(i));
				return;
			}
		}
		throw new IllegalArgumentException(text);
	}

	public String getJavaInitializationString() {
		return "higa.jhcl.control.HPanel." + getAsText();
	}
}
