/*
 * Collects the four connection settings (driver, connection URL, user name and password) in a
 * five-row grid, with OK and Cancel buttons on the last row. The caller fills the fields through
 * the constructor or the setters, shows the dialog, and then reads isOK and the getters. Showing
 * the dialog clears the OK flag, and the buttons are the only code here that sets it. Either
 * button disposes the dialog.
 */
package higa.jsqlplus;

import higa.util.BaseDialog;
import higa.util.Resources;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ConnectDialog extends BaseDialog implements ActionListener {

    private static final Resources resources = new Resources("higa.jsqlplus.resources.dialog");
    private static final String DRIVER = resources.getString("driver");
    private static final String CONNECTION_URL = resources.getString("connectionURL");
    private static final String USERNAME = resources.getString("username");
    private static final String PASSWORD = resources.getString("password");
    private static final String OK = resources.getString("ok");
    private static final String CANCEL = resources.getString("cancel");

    private Label driverLabel = new Label(DRIVER);
    private Label connectionURLLabel = new Label(CONNECTION_URL);
    private Label userNameLabel = new Label(USERNAME);
    private Label passwordLabel = new Label(PASSWORD);
    /**
     * Each field starts with its label's text, and the constructor then overwrites it with the
     * given value.
     */
    private TextField driverTextField = new TextField(DRIVER);
    private TextField connectionURLTextField = new TextField(CONNECTION_URL);
    private TextField userNameTextField = new TextField(USERNAME);
    private TextField passwordTextField = new TextField(PASSWORD);
    private Button okButton = new Button(OK);
    private Button cancelButton = new Button(CANCEL);
    /**
     * True only after OK was pressed since the dialog was last shown or hidden.
     */
    private boolean ok;

    public ConnectDialog(String driver, String connectionURL, String userName, String password) {
        super();
        driverTextField.setText(driver);
        connectionURLTextField.setText(connectionURL);
        userNameTextField.setText(userName);
        passwordTextField.setText(password);
        // The password field echoes '*' instead of the typed characters.
        passwordTextField.setEchoChar('*');
        try {
            // A failure while building the layout is only printed, and pack still runs on whatever
            // was added.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        pack();
    }

    public void setDriver(String driver) {
        driverTextField.setText(driver);
    }

    public String getDriver() {
        return driverTextField.getText();
    }

    public void setConnectionURL(String connectionURL) {
        connectionURLTextField.setText(connectionURL);
    }

    public String getConnectionURL() {
        return connectionURLTextField.getText();
    }

    public void setUserName(String userName) {
        userNameTextField.setText(userName);
    }

    public String getUserName() {
        return userNameTextField.getText();
    }

    public void setPassword(String password) {
        passwordTextField.setText(password);
    }

    public String getPassword() {
        return passwordTextField.getText();
    }

    public boolean isOK() {
        return ok;
    }

    /* ActionListener Interface */
    public void actionPerformed(ActionEvent evt) {
        // Either button ends the dialog, but only OK sets the flag, so Cancel leaves isOK false.
        if (okButton == evt.getSource()) {
            ok = true;
        }
        dispose();
    }

    public void setVisible(boolean b) {
        if (b) {
            userNameTextField.requestFocus();
        }
        // Every call, whether to show or to hide, clears the flag, so an OK from an earlier
        // showing never carries over.
        ok = false;
        super.setVisible(b);
    }

    /**
     * Five rows of two cells with 2-pixel gaps, filled row by row in the order jbInit adds the
     * components.
     */
    private GridLayout layout = new GridLayout(5, 2, 2, 2);

    private void jbInit() throws Exception {
        setLayout(layout);

        add(userNameLabel);
        add(userNameTextField);

        add(passwordLabel);
        add(passwordTextField);

        add(connectionURLLabel);
        add(connectionURLTextField);

        add(driverLabel);
        add(driverTextField);

        add(okButton);
        add(cancelButton);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }
}
