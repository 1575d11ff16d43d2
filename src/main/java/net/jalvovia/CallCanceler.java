/*
 * Adapts an OkHttp Call to the Cancelable interface, forwarding cancel and status checks; a null
 * call reports not canceled and ignores cancel.
 */
package net.jalvovia;

import okhttp3.Call;
import net.rallalin.Cancelable;

public class CallCanceler implements Cancelable {

	private Call call;

	public CallCanceler(Call call) {
		this.call = call;
	}

	@Override public void cancel() {
		if (call != null && !call.isCanceled()) {
			call.cancel();
		}
	}

	@Override public boolean isCanceled() {
		return call != null ? call.isCanceled() : false;
	}
}
