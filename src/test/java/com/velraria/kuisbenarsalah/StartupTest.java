/*
 * Checks the home screen's handling of the best result kept in the "data" preferences. A highscore
 * counts only when the stored hash is the MD5 of its number; otherwise it is reset to 0. The tests
 * also cover sign-in, submitting points to the leaderboards, and Play. Sign-in and leaderboards
 * come from stub classes: sign-in succeeds at once, and the leaderboards intent carries each best
 * score as an extra keyed by leaderboard id.
 */
package com.velraria.kuisbenarsalah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** MD5 of "5". */
    private static final String HASH_OF_5 = "e4da3b7fbbce2345d7772b0674a318d5";

    /**
     * Read after each open to see what the screen wrote back.
     */
    private final SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);

    /** Stores a best result of 5 in 40 s with the given hash (none when null), then opens the home screen. */
    private Startup openWithBest(String hash) {
        // clear() drops earlier keys, so a second open in one test starts without the first one's
        // hash.
        SharedPreferences.Editor edit = data.edit().clear().putInt("highscore", 5).putInt("time", 40);
        if (hash != null) {
            edit.putString("hash", hash);
        }
        // commit writes at once, before the activity reads the values.
        edit.commit();
        return Robolectric.buildActivity(Startup.class).setup().get();
    }

    private static String text(Startup home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAGuardedBestResultAndKeepsIt() {
        Startup home = openWithBest(HASH_OF_5);

        assertEquals("5 dalam 40 detik", text(home, R.id.score));
        // The points shown for 5 in 40 s, as the screen computes them.
        assertEquals("4960", text(home, R.id.points));
        assertEquals(5, data.getInt("highscore", -1));
    }

    @Test
    public void resetsABestResultWhoseHashIsWrongOrMissing() {
        // A hash that does not match the MD5 of "5" resets the best to 0 and shows an empty
        // result.
        Startup home = openWithBest("not the hash");
        assertEquals(0, data.getInt("highscore", -1));
        assertEquals("0 dalam 0 detik", text(home, R.id.score));
        assertEquals("0", text(home, R.id.points));

        // A missing hash is treated like a wrong one.
        home = openWithBest(null);
        assertEquals(0, data.getInt("highscore", -1));
        assertEquals("0", text(home, R.id.points));
    }

    @Test
    public void signInThenRankingSubmitsThePointsAndOpensTheLeaderboards() {
        Startup home = openWithBest(HASH_OF_5);
        View ranking = home.findViewById(R.id.ranking);
        View google = home.findViewById(R.id.btn_google);
        // Ranking stays hidden until sign-in.
        assertEquals(View.GONE, ranking.getVisibility());

        // Sign-in succeeds at once, which swaps the sign-in button for ranking.
        google.performClick();
        assertEquals(View.GONE, google.getVisibility());
        assertEquals(View.VISIBLE, ranking.getVisibility());

        ranking.performClick();
        ShadowActivity.IntentForResult shown = shadowOf(home).getNextStartedActivityForResult();
        // The leaderboards screen is started for a result with request code 5001, and it carries
        // the submitted 4960 points under the leaderboard's id.
        assertEquals(5001, shown.requestCode);
        assertEquals(4960L, shown.intent.getLongExtra(
                home.getString(R.string.leaderboard_benar_salah_leaderboard), -1));
    }

    @Test
    public void playOpensTheQuiz() {
        Startup home = openWithBest(HASH_OF_5);
        home.findViewById(R.id.play).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Play finishes the home screen as it opens the quiz.
        assertTrue(home.isFinishing());
    }
}
