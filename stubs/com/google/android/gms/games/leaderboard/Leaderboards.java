/*
 * Stand-in for Google Play games' Leaderboards: the calls that Games.Leaderboards answers.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Declares just two of the library's calls, and SubmitScoreResult here lacks score data.
 */
public interface Leaderboards {

	interface SubmitScoreResult {
		Status getStatus();
	}

	Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId);

	PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score);
}
