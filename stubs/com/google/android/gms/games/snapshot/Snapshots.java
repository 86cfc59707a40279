package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play games services' saved games: the bytes of each snapshot are kept by
 * name in memory, and every call needs a connected client.
 */
public class Snapshots {

	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();
	}

	public interface CommitSnapshotResult extends Result {
	}

	private final Map<String, byte[]> saved = new ConcurrentHashMap<>();

	/** Fails when not connected, or when the snapshot is missing and createIfNotFound is false. */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName, boolean createIfNotFound) {
		if (apiClient.isConnected() && createIfNotFound) {
			saved.putIfAbsent(fileName, new byte[0]);
		}
		byte[] data = apiClient.isConnected() ? saved.get(fileName) : null;
		final Snapshot snapshot = data == null ? null : new Snapshot(fileName, data);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
			@Override
			public Status getStatus() {
				return new Status(snapshot == null ? 13 : 0);
			}

			@Override
			public Snapshot getSnapshot() {
				return snapshot;
			}
		});
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
		final boolean stored = apiClient.isConnected();
		if (stored) {
			saved.put(snapshot.name, snapshot.contents.data);
		}
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
			@Override
			public Status getStatus() {
				return new Status(stored ? 0 : 13);
			}
		});
	}

	/** Each open hands out its own copy of the bytes, so nothing is held to release here. */
	public void discardAndClose(GoogleApiClient apiClient, Snapshot snapshot) {
	}
}
