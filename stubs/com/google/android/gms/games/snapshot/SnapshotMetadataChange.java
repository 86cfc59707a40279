package com.google.android.gms.games.snapshot;

/**
 * Stand-in for the metadata that a saved game is committed with; the stand-in keeps none of it.
 */
public class SnapshotMetadataChange {

	public static final class Builder {
		public Builder setDescription(String description) {
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
