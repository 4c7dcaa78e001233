/*
 * Drives the quiz screen under Robolectric, from the home screen's Play click through answers, the
 * score, the saved best and the end-of-game buttons. Each answer plays a sound that is registered
 * as 300 ms long, and the tests advance the main looper by that much before checking the quiz's
 * next step. The helper that answers looks up the shown question's stored answer, so it can pick
 * the right or wrong button whichever question was drawn.
 */
package com.velraria.kuisbenarsalah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Length given to both answer sounds; idling this long lets playback finish.
     */
    private static final int SOUND_MILLIS = 300;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void soundsPlay() {
        // Robolectric's media player needs media info for every source it is given. Each sound is
        // keyed by the android.resource URI of its raw resource.
        for (int sound : new int[] {R.raw.correct, R.raw.wrong}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 0));
        }
    }

    /** Opens the quiz as the home screen's Play does. */
    private MainActivity openQuiz() {
        Startup home = Robolectric.buildActivity(Startup.class).setup().get();
        home.findViewById(R.id.play).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, play).setup().get();
    }

    /** Clicks the shown panel's button for "1" (benar) or "2" (salah). */
    private static void answer(MainActivity quiz, boolean right) {
        String question = ((TextView) quiz.findViewById(R.id.question)).getText().toString();
        String correct = StoredQuestions.column("SELECT answer FROM questions WHERE question = ?", question).get(0);
        // For example, with right false and a stored answer of "1", benar is false, so the salah
        // button is clicked.
        boolean benar = right == correct.equals("1");
        // The quiz has two answer panels, and only the visible one's buttons are clicked.
        boolean first = quiz.findViewById(R.id.ans1).getVisibility() == View.VISIBLE;
        int button = benar ? (first ? R.id.answera : R.id.answera2) : (first ? R.id.answerb : R.id.answerb2);
        quiz.findViewById(button).performClick();
    }

    private static void idle(int millis) {
        // Moves the paused main looper's clock forward and runs the tasks that fall due, including
        // the sound's completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int shown(MainActivity quiz, int id) {
        return quiz.findViewById(id).getVisibility();
    }

    @Test
    public void rightAnswerScoresThenSavesTheBestAndShowsTheNextQuestion() {
        MainActivity quiz = openQuiz();
        answer(quiz, true);

        assertEquals("1", ((TextView) quiz.findViewById(R.id.point)).getText().toString());
        assertEquals(View.VISIBLE, shown(quiz, R.id.ansCor));

        idle(SOUND_MILLIS);
        assertEquals(View.GONE, shown(quiz, R.id.ansCor));
        assertTrue(shown(quiz, R.id.ans1) == View.VISIBLE || shown(quiz, R.id.ans2) == View.VISIBLE);
        // The best of 1 is saved with the MD5 of "1", the pair the home screen checks.
        assertEquals(1, app.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("highscore", -1));
        assertEquals("c4ca4238a0b923820dcc509a6f75849b",
                app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", ""));
    }

    @Test
    public void wrongAnswerEndsTheGameWithAgainAndExit() {
        MainActivity quiz = openQuiz();
        answer(quiz, true);
        idle(SOUND_MILLIS);
        answer(quiz, false);

        assertEquals(View.VISIBLE, shown(quiz, R.id.ansfalse));

        idle(SOUND_MILLIS);
        // TimerTask.cancel returns true only when it stops a task that still has a run ahead, so
        // false shows the quiz has already stopped its timer.
        assertFalse("the timer still runs", MainActivity.task.cancel());
        assertEquals(View.GONE, shown(quiz, R.id.replay_layout));
        // The again/exit panel appears only after a further 500 ms.
        idle(500);
        assertEquals(View.VISIBLE, shown(quiz, R.id.replay_layout));

        quiz.findViewById(R.id.again).performClick();
        Intent again = shadowOf(quiz).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        MainActivity replay = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // The replay is a fresh quiz, so its score starts at 0.
        assertEquals("0", ((TextView) replay.findViewById(R.id.point)).getText().toString());

        quiz.findViewById(R.id.exit).performClick();
        assertEquals(Startup.class.getName(),
                shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }
}
