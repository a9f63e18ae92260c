/*
 * Checks how the request layer behaves when things go wrong, using RESTServiceClient directly and
 * RESTServiceTask through a listener. It sends requests to the rail API from AppRunner, to a
 * one-shot local socket server that cuts its body short, to a host that cannot be resolved, and to
 * a device whose active network is set to none. The request helper runs a task with request code 7
 * whose listener appends "code result" to received, then waits. Each test asserts on the returned
 * string, the latest toast and what reached the listener.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.fr.async.AsyncTaskListener;
import com.fr.service.RESTServiceClient;
import com.fr.service.RESTServiceTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The request layer's error paths: non-200 answers, a body cut short, an unreachable host and no network. */
@RunWith(RobolectricTestRunner.class)
public class RestTest {

	/**
	 * Base URL of the rail API; the tests append a call name such as getPnr or nothing.
	 */
	private static final String API = "http://api.trainservice.example/services/v1/index.php/";
	/**
	 * Holds what the listener received, so that an empty value means no callback ran.
	 */
	private final StringBuilder received = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		AppRunner.startRailApi();
	}

	private void request(Activity activity, String url) throws Exception {
		// The request code 7 comes back as requestCode, which is why answers in received start
		// with "7 ".
		RESTServiceTask task = new RESTServiceTask(activity, url, true, "", false, new AsyncTaskListener() {
			public void onTaskComplete(String result, int requestCode) {
				received.append(requestCode).append(' ').append(result);
			}
		}, 7);
		task.execute(new ArrayList<NameValuePair>());
		AppRunner.awaitRequest();
	}

	@Test
	public void nonOkAnswersGiveHttpErrorOnGetAndTheBodyOnPost() throws Exception {
		// A GET to getPnr without parameters gets a non-200 answer and yields "httpError". A POST
		// to an unknown call returns the error body unchanged, including its trailing newline.
		assertEquals("httpError", RESTServiceClient.sendReceive(API + "getPnr"));
		List<NameValuePair> none = new ArrayList<NameValuePair>();
		assertEquals("{\"error\":true,\"message\":\"Unknown call nothing\"}\n", RESTServiceClient.sendReceive(API + "nothing", none));
	}

	@Test
	public void aBodyCutShortIsAnErrorNotAnAnswer() throws Exception {
		// Port 0 lets the system choose a free port, which the URL then reads back.
		final ServerSocket server = new ServerSocket(0);
		new Thread() {
			public void run() {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads request lines until the blank line that ends the headers, so the
					// response is written only after the whole request has arrived.
					while (!request.readLine().isEmpty()) {
					}
					// The headers promise 100 bytes but only 15 are sent before the socket closes,
					// so the body is cut short.
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"error\":false,".getBytes());
				} catch (IOException e) {
				}
			}
		}.start();
		// A truncated body has to come back as "httpError" rather than as the partial JSON.
		assertEquals("httpError", RESTServiceClient.sendReceive("http://localhost:" + server.getLocalPort() + "/getPnr", new ArrayList<NameValuePair>()));
		server.close();
	}

	@Test
	public void unreachableHostOrNoNetworkToastsAndHandsOnTheDefaultAnswer() throws Exception {
		Activity main = AppRunner.launch();
		// A host that cannot be resolved raises the connectivity toast, and the listener still
		// gets a default JSON answer with status "False" under request code 7.
		request(main, "http://unknown.host.example/services/v1/index.php/getPnr");
		assertEquals("Please check your internet connectivity.", ShadowToast.getTextOfLatestToast());
		assertEquals("7 {\"status\":\"False\",\"message\":\"Network unavailable\"}", received.toString());

		ShadowToast.reset();
		received.setLength(0);
		// With no active network the device looks offline, so the request to a reachable API must
		// still end in the same toast and default answer.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		request(main, API + "getPnr");
		assertEquals("Please check your internet connectivity.", ShadowToast.getTextOfLatestToast());
		// substring(2) strips the "7 " prefix so the rest parses as JSON.
		assertEquals("Network unavailable", new JSONObject(received.substring(2)).getString("message"));
	}

	@Test
	public void aCancelledRequestReportsNothing() throws Exception {
		Activity main = AppRunner.launch();
		RESTServiceTask task = new RESTServiceTask(main, API + "getPnr", true, "", false, new AsyncTaskListener() {
			public void onTaskComplete(String result, int requestCode) {
				received.append(result);
			}
		}, 7);
		task.execute(new ArrayList<NameValuePair>());
		// Cancels the progress dialog that the task opened while its request is still running.
		ShadowDialog.getLatestDialog().cancel();
		// Polls for up to 200 × 50 ms = 10 s, idling the main looper each time so the task's
		// completion callbacks can run on it.
		for (int i = 0; i < 200 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
		assertEquals("", received.toString());
	}
}
