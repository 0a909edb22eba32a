package com.bratevik.api;

import android.util.SparseArray;

public final class Records {

	/**
	 * Plain holder with no behavior; the values in extras are untyped.
	 */
	public final static class ChatRecord {
		public String sender = "";
		public String body = "";
		public int sequence = 0;
		public SparseArray extras = new SparseArray();
	}

	public final static class MediaRecord {
		public SparseArray attributes = new SparseArray();
		public long timestamp = 0L;
		public byte[] preview;
		public byte[] thumbnail;
		public byte[] content;
		public int type;
	};
}
