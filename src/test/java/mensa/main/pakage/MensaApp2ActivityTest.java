/*
 * Launch test: the launch intent must name MensaApp2Activity, and its time field must show today
 * as dd-MM-yyyy. After the loading dialog closes, the stored data must equal the feed records read
 * from the stub.www files, and the list must show exactly the feed's dishes. Each row becomes a
 * name|marks|stud|bed|gast string for that comparison.
 */
package mensa.main.pakage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import mensa.Host;
import mensa.StubRunner;
import mensa.xml.parser.DownloadTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the launcher shows today's date and, once the feed is loaded, lists every dish. */
@RunWith(StubRunner.class)
public class MensaApp2ActivityTest {

	@Test
	public void launcherShowsTodayAndListsTheFeedsDishes() throws Exception {
		Host.install();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MensaApp2Activity.class.getName(), launch.getComponent().getClassName());
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		MensaApp2Activity start = Robolectric.buildActivity(MensaApp2Activity.class, launch).setup().get();
		assertEquals(today, ((TextView) start.findViewById(R.id.time)).getText().toString());

		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The expected records come from the same stub.www directory that StubRunner hands to the
		// replacement server, and the database must match them before the list is checked.
		List<String> feed = DownloadTest.feed(new File(System.getProperty("stub.www")));
		assertEquals(feed, DownloadTest.stored());
		List<String> shown = new ArrayList<String>();
		ListAdapter list = start.getListAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getView(i, null, start.getListView());
			// The five fields are joined with "|" in the same order as the tail of a feed record,
			// so the two can be compared as strings.
			shown.add(String.join("|", text(row, R.id.name_label),
					DownloadTest.marks(text(row, R.id.leb_kennz_label), text(row, R.id.leb_zusatz_label)),
					text(row, R.id.cost_stud_label), text(row, R.id.cost_bed_label), text(row, R.id.cost_gast_label)));
		}
		// Both sides are sorted before comparing, so the order in which the adapter lists the
		// dishes does not matter, only which rows appear and how often.
		Collections.sort(shown);
		// name|marks|stud|bed|gast of every dish of the feed
		assertEquals(feed.stream().map(r -> r.split("\\|", 5)[4]).sorted().collect(Collectors.toList()), shown);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
