/*
 * Runs the quiz: each question is shown in one of two answer layouts, with a one-second counter
 * running the whole time, until the player gives a wrong answer. onCreate sets up the screen,
 * banner and counter, then calls play. play picks a layout, saves the best score and time to the
 * "data" preferences, and loads a question from DbOperation. The answer buttons go through onClick
 * to answer, which compares "1" or "2" with the stored answer key. A correct answer plays a sound
 * and then calls play again; a wrong one resets the score and calls game_over once its sound ends.
 * Score, counter and answer key are static, so they outlast an activity instance when "again"
 * restarts it.
 */
package com.velraria.kuisbenarsalah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velraria.kuisbenarsalah.utils.Animax;
import com.velraria.kuisbenarsalah.utils.Common;
import com.velraria.kuisbenarsalah.utils.DbOperation;
import com.velraria.kuisbenarsalah.utils.Hash;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * Static so the running score survives the restart done by the "again" button; only a wrong
	 * answer in answer sets it back to 0.
	 */
	private static int current_score = 0;
	private static int timer_value = 0;
	/**
	 * Counter value copied in answer when a button is pressed; play uses it for the saved time and
	 * ranking, and the wrong-answer path passes it to game_over.
	 */
	private static int cur_time = 0;
	/**
	 * Equals score times 1000 minus the time in seconds, so a higher score always outranks a
	 * faster time: 5 correct at 12 s gives 4988.
	 */
	private static int ranking = 0;
	Button ansa, ansb;
	View answer_a, answer_a2, answer_b, answer_b2;
	Context con;
	private TextView txt_point;
	AdView adView;
	/**
	 * Static so game_over can cancel the task and its timer thread; each onCreate replaces them
	 * with new ones, and only the latest can be cancelled here.
	 */
	static TimerTask task;
	static Timer t;
	Boolean is_game_over = false;
	private SharedPreferences pref;
	private Editor edit;
	DbOperation DB;
	private MediaPlayer sound;
	private static String md5hash;
	Boolean is_win = false;

	/**
	 * Holds q_data[2] of the current question and is compared case-insensitively with "1" or "2"
	 * in answer.
	 */
	private static String correct_answer, ch_answer;

	static View pickedAnswerButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Setup window and layout
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		// Advertising Settings
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Common.admob_play);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ads);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("7B83524F6D7602F658733357E352FE76")
				.addTestDevice("01B101F8838249408B8757ECE15F8D25")
				.build();

		adView.loadAd(adRequest);

		// Uses native fonts
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"DS-DIGIB.TTF");

		this.pref = super.getSharedPreferences("data", MODE_PRIVATE);
		this.edit = pref.edit();

		TextView txt_timer = (TextView) findViewById(R.id.timer);
		txt_timer.setTypeface(custom_font);
		txt_point = (TextView) findViewById(R.id.point);
		txt_point.setTypeface(custom_font);
		txt_timer.setText("0");
		txt_point.setText(String.valueOf(current_score));

		t = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						timer_value++;
						txt_timer.setText(String.valueOf(timer_value));
					}
				});

			}
		};
		// With a delay of 0 the first tick runs at once and then every 1000 ms. Each tick hops to
		// the UI thread because the TimerTask runs on the Timer's own thread, and only the UI
		// thread may touch the TextView.
		t.scheduleAtFixedRate(task, 0, 1000);

		// The first argument is only printed by play; the second is the score carried over from
		// any earlier question.
		play(timer_value, current_score);
	}

	public void play(int tv, int cur_scr) {

		System.out.println(tv);

		TextView questionbox = (TextView) findViewById(R.id.question);
		Random ran = new Random();
		// Random bounded to 2 therefore x range is 1 to 2
		int x = ran.nextInt(2) + 1;

		LinearLayout mask = (LinearLayout) findViewById(R.id.ans1);
		LinearLayout mask2 = (LinearLayout) findViewById(R.id.ans2);
		LinearLayout mask3 = (LinearLayout) findViewById(R.id.ansCor);
		LinearLayout mask4 = (LinearLayout) findViewById(R.id.ansfalse);
		LinearLayout rpl = (LinearLayout) findViewById(R.id.replay_layout);

		System.out.println(x);

		// Both layouts are mapped in onClick so that their first button means "1" and their second
		// means "2". Picking a layout therefore changes only which panel slides in, not what each
		// answer means.
		if (x == 1) {
			mask2.setVisibility(View.GONE);
			mask3.setVisibility(View.GONE);
			mask4.setVisibility(View.GONE);
			rpl.setVisibility(View.GONE);

			mask.setVisibility(View.VISIBLE);
			Animax.run_in(mask, 300, "down");

			Button answer_a = (Button) findViewById(R.id.answera);
			Button answer_b = (Button) findViewById(R.id.answerb);
			answer_a.setOnClickListener(this);
			answer_b.setOnClickListener(this);

		} else {

			mask.setVisibility(View.GONE);
			mask3.setVisibility(View.GONE);
			mask4.setVisibility(View.GONE);
			rpl.setVisibility(View.GONE);

			mask2.setVisibility(View.VISIBLE);
			Animax.run_in(mask2, 300, "down");

			Button answer_a = (Button) findViewById(R.id.answera2);
			Button answer_b = (Button) findViewById(R.id.answerb2);
			answer_a.setOnClickListener(this);
			answer_b.setOnClickListener(this);

		}

		int score, rank, time;
		String hash;

		score = pref.getInt("highscore", 0);
		rank = pref.getInt("rank", 0);
		time = pref.getInt("time", 0);
		hash = pref.getString("hash", "");

		// MD5 of the current score, stored next to it so Startup can check that the saved high
		// score matches its hash.
		md5hash = Hash.getMD5(cur_scr);

		// Ties count, so an equal score still rewrites the time and hash, each commit being
		// written separately. On the first call from onCreate, a score of 0 against a stored 0
		// saves 0 and its hash. The rank is kept only when it grows: a score of 3 at 20 s gives
		// 2980, which is saved only if it beats the stored rank.
		if (cur_scr >= score) {
			ranking = ((cur_scr * 1000) - cur_time);
			edit.putInt("highscore", cur_scr).commit();
			edit.putInt("time", cur_time).commit();
			edit.putString("hash", md5hash).commit();

			// Set Ranking if Ranking is Greater than before
			if (ranking > rank) {
				edit.putInt("rank", ranking).commit();
			}
		}
		System.out.println("Score : " + cur_scr);
		System.out.println("HighScore : " + score);
		System.out.println("Current Ranking : " + rank);
		System.out.println("Ranking : " + ranking);

		is_game_over = false;
		is_win = false;

		// This local DbOperation hides the field of the same name; the database is opened and
		// closed again for every question.
		DbOperation DB = new DbOperation(getApplicationContext());
		DB.open();
		String[] q_data = DB.getQuestionByLevel();
		DB.close();

		// Index 1 holds the question text and index 2 the answer key that answer checks.
		questionbox.setText(q_data[1]);
		correct_answer = q_data[2];

	}

	private void switchAnswerButton(Boolean action, int xs) {
		if (xs == 1) {
			ansa = (Button) findViewById(R.id.answera);
			ansb = (Button) findViewById(R.id.answerb);
		} else {
			ansa = (Button) findViewById(R.id.answera2);
			ansb = (Button) findViewById(R.id.answerb2);
		}

		ansa.setClickable(action);
		ansb.setClickable(action);
	}

	public void answer(String answer_no) {

		// Taken before the branch so that both the next play and game_over see the time at which
		// this answer was given, not a later tick.
		cur_time = timer_value;

		LinearLayout mask = (LinearLayout) findViewById(R.id.ans1);
		LinearLayout mask2 = (LinearLayout) findViewById(R.id.ans2);
		LinearLayout mask3 = (LinearLayout) findViewById(R.id.ansCor);
		LinearLayout mask4 = (LinearLayout) findViewById(R.id.ansfalse);

		if (answer_no.equalsIgnoreCase(correct_answer)) {

			is_win = true;

			current_score++;
			txt_point.setText(String.valueOf(current_score));
			mask2.setVisibility(View.GONE);
			mask4.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);
			mask3.setVisibility(View.VISIBLE);
			Animax.run_in(mask3, 300, "down");

			// Next question once the sound has finished
			sound = MediaPlayer.create(getApplicationContext(),
					R.raw.correct);
			sound.start();
			// The next question is loaded only after the sound ends and the player is released, so
			// the "correct" panel stays on screen while the sound plays.
			sound.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					sound = null;
					play(timer_value, current_score);
					
				}
			});

		} else {
			is_game_over = true;
			// Reset before the sound ends, so a restart begins at 0. This path never calls play,
			// so the stored high score is not overwritten with 0.
			current_score = 0;
			mask2.setVisibility(View.GONE);
			mask3.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);
			mask4.setVisibility(View.VISIBLE);
			Animax.run_in(mask4, 300, "down");
			sound = MediaPlayer.create(getApplicationContext(),
					R.raw.wrong);
			sound.start();
			sound.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					sound = null;
					game_over(cur_time);
					
				}
			});
		}

	}

	/**
	 * Stops the counter, slides the question and the "wrong" panel out, and after a delay shows
	 * the replay panel with its two buttons.
	 */
	public void game_over(int current_time) {

		is_game_over = true;

		// Cancels the task and the timer thread held in the static fields, so the counter and the
		// final time stop here.
		task.cancel();
		t.cancel();

		LinearLayout qst = (LinearLayout) findViewById(R.id.qst);
		LinearLayout mask4 = (LinearLayout) findViewById(R.id.ansfalse);

		Animax.run_out(qst, 300, "down");
		Animax.run_out(mask4, 300, "down");

		// 500 ms is longer than the 300 passed to both run_out calls, so the panels leave before
		// the replay panel slides in.
		int delayMillis = 500;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Animax.run_in(
						findViewById(R.id.replay_layout), 300,
						"down");

				Button again = (Button) findViewById(R.id.again);
				Button exit = (Button) findViewById(R.id.exit);

				again.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// With -1, the first tick of the restarted activity, which runs
						// immediately, brings the counter to 0, matching the "0" that onCreate
						// shows.
						timer_value = -1;
						// Reuses this activity's own intent to start a fresh instance; the static
						// score and answer state carry over into it.
						Intent intent = getIntent();
						finish();
						startActivity(intent);

					}
				});

				exit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Leaving resets the counter, so the next game started from Startup counts
						// from 1 on its first tick.
						timer_value = 0;
						Intent exit = new Intent(MainActivity.this,
								Startup.class);
						startActivity(exit);
						finish();
					}
				});
			}
		}, delayMillis);
	}

	@Override
	public void onClick(View v) {
		// Both layouts' button ids lead to the same two answer codes.
		switch (v.getId()) {
		case R.id.answera:
			answer("1");
			break;

		case R.id.answerb:
			answer("2");
			break;

		case R.id.answerb2:
			answer("2");
			break;

		case R.id.answera2:
			answer("1");
			break;

		default:
			break;
		}
	}

	// Back button is ignored while playing
	@Override
	public void onBackPressed() {
	}
}
