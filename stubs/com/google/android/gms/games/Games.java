package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play games services (a sign-in service and a game server, not rebuilt
 * here): scores, achievements and saved games are kept in memory while the client is connected,
 * and its screens are plain Intents.
 */
public final class Games {

	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Snapshots Snapshots = new Snapshots();

	public static class Leaderboards {
		public final Map<String, Long> bestScores = new HashMap<>();

		public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			if (apiClient.isConnected()) {
				bestScores.merge(leaderboardId, score, Math::max);
			}
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}
	}

	public static class Achievements {
		public final Set<String> unlocked = new HashSet<>();
		public final Map<String, Integer> steps = new HashMap<>();

		public void unlock(GoogleApiClient apiClient, String id) {
			if (apiClient.isConnected()) {
				unlocked.add(id);
			}
		}

		public void increment(GoogleApiClient apiClient, String id, int numSteps) {
			if (apiClient.isConnected()) {
				steps.merge(id, numSteps, Integer::sum);
			}
		}

		public Intent getAchievementsIntent(GoogleApiClient apiClient) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}
}
