package de.briremex.benzinpreisblitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.server.StandInServer;

/** The "ask information" prompt on the detail page (station 101 has a question, id 7). */
@RunWith(RobolectricTestRunner.class)
public class AskInformationTest {

    @BeforeClass
    public static void server() throws Exception {
        TestHost.startServer();
    }

    static int promptVisibility(MainActivity activity) {
        return activity.findViewById(R.id.askinformation).getVisibility();
    }

    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Back to the list and the station's row again: the page is built anew. */
    static void reopen(MainActivity activity, int stationId) {
        activity.onBackPressed();
        TestHost.idle();
        DetailPageTest.tapListRow(activity, stationId);
    }

    @Test
    public void answerIsPostedAndThePromptHides() {
        MainActivity activity = DetailPageTest.startWithList();
        DetailPageTest.tapListRow(activity, 101);
        assertEquals(View.VISIBLE, promptVisibility(activity));
        assertEquals("Is there an AdBlue pump here?", ((TextView) activity.findViewById(R.id.askinformation_question)).getText().toString());

        int before = TestHost.server.posted("/q/").size();
        activity.findViewById(R.id.askinformation_yes).performClick();
        assertEquals(View.GONE, promptVisibility(activity));
        TestHost.waitFor(() -> TestHost.server.posted("/q/").size() > before);
        StandInServer.Request answer = TestHost.server.posted("/q/").get(before);
        assertEquals(200, answer.status);
        assertEquals("101", answer.body.get("t").getAsString());
        assertEquals("7", answer.body.get("q").getAsString());
        assertEquals("true", answer.body.get("a").getAsString());
        assertEquals("app", answer.headers.get("api-key"));
    }

    @Test
    public void promptShowsOnlyForAnOpenQuestionTwoDaysAfterTheLastAnswerAndUnderThreeHides() {
        MainActivity activity = DetailPageTest.startWithList();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // a station without a question (sortOrder 0) never asks
        DetailPageTest.tapListRow(activity, 103);
        assertEquals(View.GONE, promptVisibility(activity));

        // hidden: it stays away for two days and counts the hide
        reopen(activity, 101);
        assertEquals(View.VISIBLE, promptVisibility(activity));
        activity.findViewById(R.id.askinformation_hide).performClick();
        assertEquals(View.GONE, promptVisibility(activity));
        assertEquals(1, prefs.getInt("askinformation_hides2", 0));
        reopen(activity, 101);
        assertEquals(View.GONE, promptVisibility(activity));
        prefs.edit().putString("askinformation_lastanswer", daysAgo(1)).commit();
        reopen(activity, 101);
        assertEquals(View.GONE, promptVisibility(activity));
        prefs.edit().putString("askinformation_lastanswer", daysAgo(2)).commit();
        reopen(activity, 101);
        assertEquals(View.VISIBLE, promptVisibility(activity));

        // hidden three times: it asks no more
        prefs.edit().putInt("askinformation_hides2", 3).commit();
        reopen(activity, 101);
        assertEquals(View.GONE, promptVisibility(activity));

        // answered ("no"): the question is not asked again, even days later and with the hides reset
        prefs.edit().putInt("askinformation_hides2", 0).commit();
        reopen(activity, 101);
        int before = TestHost.server.posted("/q/").size();
        activity.findViewById(R.id.askinformation_no).performClick();
        assertTrue(prefs.getString("askinformation_answers", "").contains("101_7"));
        assertEquals(0, prefs.getInt("askinformation_hides2", -1));
        prefs.edit().putString("askinformation_lastanswer", daysAgo(5)).commit();
        reopen(activity, 101);
        assertEquals(View.GONE, promptVisibility(activity));
        TestHost.waitFor(() -> TestHost.server.posted("/q/").size() > before);
        assertEquals("false", TestHost.server.posted("/q/").get(before).body.get("a").getAsString());
    }

    @Test
    public void anAnswerForAnotherStationEndingInTheSameIdLeavesThePrompt() {
        MainActivity activity = DetailPageTest.startWithList();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("askinformation_answers", " 1101_7").commit();
        DetailPageTest.tapListRow(activity, 101);
        assertEquals(View.VISIBLE, promptVisibility(activity));
    }
}
