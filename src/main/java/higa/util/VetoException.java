/*
 * Checked exception for a refused action, keeping its message also in vetoMessage, which stays
 * null after the no-argument constructor.
 */
package higa.util;

public class VetoException extends Exception {
	private String vetoMessage;
	
	public VetoException() {
	}
	
	public VetoException(String vetoMessage) {
		super(vetoMessage);
		this.vetoMessage = vetoMessage;
	}
	
	public String getVetoMessage() {
		return vetoMessage;
	}
}
