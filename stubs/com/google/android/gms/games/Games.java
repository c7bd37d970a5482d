/*
 * Stand-in for Google Play games' Games: there is no games service here, so submitted scores go
 * to an in-memory leaderboard. A test's own call may make the next submit fail.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {

	public static final Api API = new Api();

	private static final Map<String, List<Long>> sScores = new HashMap<String, List<Long>>();
	private static boolean sFailNextSubmit = false;

	/** Makes the next score submit fail. */
	public static void failNextSubmit() {
		sFailNextSubmit = true;
	}

	public static final Leaderboards Leaderboards = new Leaderboards() {

		@Override
		public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		@Override
		public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score) {
			final Status status;
			// Play games fails disconnected clients differently, not with status 1.
			if (sFailNextSubmit || !apiClient.isConnected()) {
				sFailNextSubmit = false;
				status = new Status(1);
			} else {
				if (!sScores.containsKey(leaderboardId)) sScores.put(leaderboardId, new ArrayList<Long>());
				sScores.get(leaderboardId).add(score);
				status = new Status(0);
			}
			return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
				@Override
				public Status getStatus() {
					return status;
				}
			});
		}
	};
}
