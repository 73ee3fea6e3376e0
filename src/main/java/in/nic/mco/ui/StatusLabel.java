/*
 * Keeps the parts of a status line and rewrites the wrapped TextView after every setter. An error
 * outranks a message, which outranks the selection text; setMessage and setSelection each clear
 * the other's field.
 */
package in.nic.mco.ui;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StatusLabel {
	private String addr = "";

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df = new SimpleDateFormat();

	private String error = null;

	private String message = "";

	private String selection = null;

	private TextView statusLabel = null;
	
	public StatusLabel(TextView statusLabel) {
		this.statusLabel = statusLabel;
	}
	
	private void showText() {
        if (error != null) {
            statusLabel.setText(error);
          }
          else if (message != null) {
            statusLabel.setText(message);
          }
          else {
            // Reached only when error and message are both null, which happens after setSelection;
            // the current time and the last address are filled in on each redraw.
            statusLabel.setText(selection + " observed on "
                                + df.format(new Date())
                                + " UTC" + " near " + addr);
          }		
	}
	
	public void removeError() {
		error = null;
		showText();
	}
	
	public void setError(String error) {
		this.error = error;
		showText();
	}
	
	public void setLocation(String addr) {
		this.addr = addr;
		showText();
	}
	
	public void setMessage(String message) {
		this.selection = null;
		this.message = message;
		showText();
	}
	
	public void setSelection(String selection) {
		this.selection = selection;
		this.message = null;
		showText();
	}
	

}
