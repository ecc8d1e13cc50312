// Stands in for the Facebook SDK 3 RequestAsyncTask: runs its requests on the main looper and calls their callbacks.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RequestAsyncTask {

	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public RequestAsyncTask execute() {
		onPreExecute();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				List<Response> responses = new ArrayList<Response>();
				for (Request request : requests) {
					Response response = request.execute();
					responses.add(response);
					if (request.callback != null) {
						request.callback.onCompleted(response);
					}
				}
				onPostExecute(responses);
			}
		});
		return this;
	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(List<Response> result) {
	}
}
