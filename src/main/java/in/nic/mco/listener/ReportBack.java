/*
 * Callback run once a sent report's server response is acknowledged.
 */
package in.nic.mco.listener;

public interface ReportBack {

	public abstract void reportCallBack(String data);
}
