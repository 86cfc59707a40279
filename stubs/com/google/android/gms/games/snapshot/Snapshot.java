package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Stand-in for a Google Play games services saved game: a name and its bytes.
 */
public class Snapshot {

	final String name;
	final SnapshotContents contents = new SnapshotContents();

	Snapshot(String name, byte[] data) {
		this.name = name;
		contents.data = data;
	}

	public SnapshotContents getSnapshotContents() {
		return contents;
	}

	public static class SnapshotContents {
		byte[] data;

		public boolean writeBytes(byte[] content) {
			data = content.clone();
			return true;
		}

		public byte[] readFully() throws IOException {
			return data.clone();
		}
	}
}
