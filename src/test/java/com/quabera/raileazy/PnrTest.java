/*
 * Drives the PNR status screen end to end with Robolectric against the rail API that AppRunner
 * serves. Before each test, setUp starts that API, launches the app, taps the PNR tile on the home
 * screen and keeps the screen that tap opened. The check helper types a number, presses the status
 * button and waits for the request to finish. The tests then read the rendered views, the toast,
 * the latest dialog and the PREF_PNR_HISTORY setting to check three things: that a booked PNR is
 * shown and saved, that bad or unknown numbers are handled, and that a history row queries its PNR
 * again.
 */
package com.quabera.raileazy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fr.settings.AppSettings;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PNR status, its validation, the server's status for an unknown PNR and the history. */
@RunWith(RobolectricTestRunner.class)
public class PnrTest {

	/**
	 * The PNR screen opened in setUp; each test works on this one instance.
	 */
	private Activity pnr;

	@Before
	public void setUp() throws Exception {
		// Started before launch so that every request the PNR screen makes during a test gets an
		// answer.
		AppRunner.startRailApi();
		Activity main = AppRunner.launch();
		main.findViewById(R.id.linear_pnr).performClick();
		// The screen that the tap on the PNR tile started.
		pnr = AppRunner.next(main);
	}

	private void check(String number) throws Exception {
		((EditText) pnr.findViewById(R.id.edit_status)).setText(number);
		// The wait follows the click so that the assertions read the screen only after the answer
		// has been applied.
		pnr.findViewById(R.id.button_status).performClick();
		AppRunner.awaitRequest();
	}

	@Test
	public void bookedPnrShowsTheJourneyAndPassengersAndIsSaved() throws Exception {
		// The history button stays hidden until at least one PNR has been saved.
		assertEquals(View.GONE, pnr.findViewById(R.id.button_history).getVisibility());
		check("4512345678");
		assertEquals(View.VISIBLE, pnr.findViewById(R.id.relative_pnr_header).getVisibility());
		assertEquals("Mumbai Rajdhani Express - 12951", AppRunner.text(pnr.getWindow().getDecorView(), R.id.text_train_name));
		assertEquals("20-12-2026", AppRunner.text(pnr.getWindow().getDecorView(), R.id.text_time));
		assertEquals("Mumbai Central", AppRunner.text(pnr.getWindow().getDecorView(), R.id.text_src));
		assertEquals("New Delhi", AppRunner.text(pnr.getWindow().getDecorView(), R.id.text_dest));
		ListView passengers = (ListView) pnr.findViewById(R.id.list_items);
		// The answer for 4512345678 carries two passengers, and each one becomes a row.
		assertEquals(2, passengers.getAdapter().getCount());
		TextView current = (TextView) passengers.getAdapter().getView(0, null, passengers).findViewById(R.id.text_current);
		assertEquals("Confirmed", current.getText().toString());
		// A confirmed status is drawn in the green1 colour resource, so the colour is checked
		// against the resource rather than a literal.
		assertEquals(pnr.getResources().getColor(R.color.green1), current.getCurrentTextColor());

		// The history is stored as a JSON array of objects under PREF_PNR_HISTORY, and each object
		// keeps its number under the key pnr.
		JSONArray history = new JSONArray(AppSettings.getValue(pnr, "PREF_PNR_HISTORY", ""));
		assertEquals("4512345678", history.getJSONObject(0).getString("pnr"));
		assertEquals(View.VISIBLE, pnr.findViewById(R.id.button_history).getVisibility());
	}

	@Test
	public void shortPnrIsRefusedAndUnknownPnrShowsTheServersStatus() throws Exception {
		// Nine digits is refused with a toast, and since no progress dialog ever opens, no request
		// was sent.
		check("123456789");
		assertEquals("Invalid PNR No.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// For an unknown PNR, the no-data panel shows the server's own message, the journey header
		// stays hidden and nothing is added to the history, so the setting still returns its empty
		// default.
		check("9999999999");
		assertEquals(View.VISIBLE, pnr.findViewById(R.id.linear_nodata).getVisibility());
		assertEquals("PNR not found", AppRunner.text(pnr.getWindow().getDecorView(), R.id.text_loading));
		assertEquals(View.GONE, pnr.findViewById(R.id.relative_pnr_header).getVisibility());
		assertEquals("", AppSettings.getValue(pnr, "PREF_PNR_HISTORY", ""));

		check("4512345678");
		// A later valid answer hides the no-data panel again.
		assertEquals(View.GONE, pnr.findViewById(R.id.linear_nodata).getVisibility());
	}

	@Test
	public void historyRowsQueryTheirPnrAgain() throws Exception {
		check("4512345678");
		check("8401234567");
		// Three queries but only two distinct numbers, so the repeated one must not become a
		// second history row.
		check("4512345678");

		pnr.findViewById(R.id.button_history).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) dialog.findViewById(R.id.list_view);
		assertEquals(2, rows.getAdapter().getCount());
		// Taps the selector inside the second history row, whose stored train name shows
		// 8401234567 is that row.
		View second = AppRunner.clickRow(rows, 1, R.id.relative_selector);
		assertEquals("Deccan Queen - 12123", AppRunner.text(second, R.id.text_train_name));
		AppRunner.awaitRequest();

		// Picking a row refills the input with its number and runs the query again.
		assertEquals("8401234567", ((EditText) pnr.findViewById(R.id.edit_status)).getText().toString());
		assertEquals("Deccan Queen - 12123", AppRunner.text(pnr.getWindow().getDecorView(), R.id.text_train_name));
		TextView current = (TextView) ((ListView) pnr.findViewById(R.id.list_items)).getAdapter().getView(0, null, null)
				.findViewById(R.id.text_current);
		// A waitlisted passenger is shown in the red1 colour.
		assertEquals("W/L 3", current.getText().toString());
		assertEquals(pnr.getResources().getColor(R.color.red1), current.getCurrentTextColor());
	}
}
