package kr.ac.privemex.kentech;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;

/**
 * Thread of a push-service request to the library server: sends the request off the UI thread and
 * hands the answer to the response handler. A network error is dropped.
 */
public class ServerRequest extends Thread {
	private final HttpClient httpClient;
	private final HttpGet httpGet;
	private final ResponseHandler<String> responseHandler;

	public ServerRequest(HttpClient httpClient, HttpGet httpGet, ResponseHandler<String> responseHandler) {
		this.httpClient = httpClient;
		this.httpGet = httpGet;
		this.responseHandler = responseHandler;
	}

	@Override
	public void run() {
		try {
			httpClient.execute(httpGet, responseHandler);
		} catch (IOException e) {
		}
	}
}
