// Stand-in for the games service: leaderboards kept in memory on this device.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private Games() {
    }

    public static final class LeaderboardsApi {

        /** Leaderboard screen's action; its extras are the best score of each leaderboard id. */
        public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

        private final Map<String, Long> best = new HashMap<>();

        private LeaderboardsApi() {
        }

        /** Keeps the score when it beats the leaderboard's best. */
        public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // The client is ignored, even null; the real call needs a connected client.
            Long kept = best.get(leaderboardId);
            if (kept == null || score > kept) {
                best.put(leaderboardId, score);
            }
        }

        public synchronized Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
            for (Map.Entry<String, Long> entry : best.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue().longValue());
            }
            return intent;
        }
    }
}
