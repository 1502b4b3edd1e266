package higa.jhcl.control;

import higa.jhcl.model.BasicSingletonContainer;
import higa.jhcl.model.ItemPainter;
import higa.jhcl.view.ButtonView;
import higa.jhcl.view.FocusableItemPainter;
import higa.jhcl.view.TextItemPainter;

/**
 * Originally-designed button.
 */
public class HButton extends ButtonView {
	/**
	 * Constructs an HButton object.
	 */
	public HButton() {
		setModel(new BasicSingletonContainer());
		// The text painter takes the alignment the view has at construction time and is wrapped
		// for focus drawing.
		ItemPainter painter = new FocusableItemPainter(new TextItemPainter(
				getAlignment()));
		setPainter(painter);
	}

	/**
	 * Constructs an HButton object with the label.
	 * 
	 * @param label The label of the button.
	 */
	public HButton(String label) {
		// Builds the model and painter before the label is applied.
		this();
		setLabel(label);
	}

}
