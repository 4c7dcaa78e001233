/*
 * Serves as the main menu: it shows the saved best score and its points, starts a game, and
 * handles Google Play Games sign-in and leaderboards. onCreate loads a banner, reads the high
 * score, time and hash from the "data" preferences, and compares the hash with the MD5 of the
 * score. It then computes the points and calls initUi, which sets up the buttons. Both sign-in
 * callbacks rerun initUi, so the ranking or Google button matches the current sign-in state.
 * Choosing the leaderboard submits the points first, then opens the list of leaderboards.
 */
package com.velraria.kuisbenarsalah;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.velraria.kuisbenarsalah.utils.Common;
import com.velraria.kuisbenarsalah.utils.DbOperation;
import com.velraria.kuisbenarsalah.utils.Hash;

public class Startup extends BaseGameActivity {

	Button play;
	Button rank;
	Button ggl;
	TextView tv_point;
	TextView txt_hgscore;
	TextView tv_points;
	TextView score;
	AdView adView;

	/**
	 * Points derived from the saved score and time; they are both shown and submitted to the
	 * leaderboard.
	 */
	private static int point = 0;

	private SharedPreferences pref;
	private Editor edit;
	private static int hg_score = 0, tme = 0;
	private static String md5Hash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.startup_activity);

		DbOperation DB = new DbOperation(getApplicationContext());
		DB.open();
		DB.close();

		// Advertising Settings
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(Common.admob_code);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ads);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("7B83524F6D7602F658733357E352FE76")
				.addTestDevice("01B101F8838249408B8757ECE15F8D25")
				.build();

		adView.loadAd(adRequest);

		// Session
		this.pref = super.getSharedPreferences("data", MODE_PRIVATE);
		this.edit = pref.edit();

		// Hacking Proof
		hg_score = pref.getInt("highscore", 0);
		tme = pref.getInt("time", 0);
		String hash = pref.getString("hash", "");
		System.out.println("hash : " + hash);

		// The check passes only when the stored hash equals the MD5 of the stored score, such as
		// the pair MainActivity.play saves together.
		md5Hash = Hash.getMD5(hg_score);
		System.out.println("Ghash : " + md5Hash);

		// If the stored hash is missing or does not match the MD5 of the stored score, the high
		// score is cleared, and this launch shows and submits no score or time.
		if (md5Hash.equals(hash)) {
			// fine
		} else {
			// Only the highscore key is rewritten; the saved time and hash stay, while the statics
			// used for display are zeroed.
			edit.putInt("highscore", 0).commit();
			hg_score = 0;
			tme = 0;
		}

		// Uses the same formula as MainActivity, score*1000 minus time, and computes it from the
		// score left after any reset.
		point = ((hg_score * 1000) - tme);

		// With 7 correct answers in 45 seconds, point is 6955, the number shown and the number
		// later submitted.
		initUi(hg_score);

		// Google Play
		getGameHelper().setMaxAutoSignInAttempts(1);
	}

	// Create Main UI
	public void initUi(final int scr) {
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"font01.ttf");

		play = (Button) findViewById(R.id.play);
		rank = (Button) findViewById(R.id.ranking);
		ggl = (Button) findViewById(R.id.btn_google);

		// Only one of the two buttons is visible at a time, chosen by the sign-in state when
		// initUi runs.
		if (!isSignedIn()) {
			rank.setVisibility(View.GONE);
			ggl.setVisibility(View.VISIBLE);
		} else {
			ggl.setVisibility(View.GONE);
			rank.setVisibility(View.VISIBLE);
		}

		score = (TextView) findViewById(R.id.score);
		txt_hgscore = (TextView) findViewById(R.id.hgscr);
		txt_hgscore.setTypeface(custom_font);
		score.setTypeface(custom_font);
		// Shows the score that was passed in, but the time comes from the static tme, so both read
		// 0 after a failed hash check.
		score.setText(String.valueOf(scr) + " dalam " + String.valueOf(tme)
				+ " detik");
		tv_point = (TextView) findViewById(R.id.point);
		tv_point.setTypeface(custom_font);
		tv_points = (TextView) findViewById(R.id.points);
		tv_points.setTypeface(custom_font);
		tv_points.setText(String.valueOf(point));

		play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing here means MainActivity's exit button returns by starting a new
				// Startup, which reads the newly saved score again.
				Intent i = new Intent(Startup.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});

		rank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isSignedIn()) {
					beginUserInitiatedSignIn();
				} else {
					onShowLeaderboardsRequested();

				}
			}
		});

		ggl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isSignedIn()) {
					beginUserInitiatedSignIn();
				}
			}
		});
	}

	// Leaderboard
	public void onShowLeaderboardsRequested() {
		// The score is submitted before the leaderboard list opens, so the list can include it;
		// 5001 is the request code for that screen.
		if (isSignedIn()) {

			// Send to leaderboard
			Games.Leaderboards.submitScore(getApiClient(),
					getString(R.string.leaderboard_benar_salah_leaderboard),
					point);

			startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()),
					5001);
		} else {
			showAlert("Leaderboard Not available");
		}
	}

	// On sign in failed either by authentication or cancel
	@Override
	public void onSignInFailed() {
		// A failed or cancelled sign-in leaves the Google button visible by rebuilding the UI with
		// the checked high score.
		initUi(hg_score);
	}

	// Successfully sign in
	@Override
	public void onSignInSucceeded() {
		initUi(hg_score);
	}

}
