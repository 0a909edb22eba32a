package com.bratevik.api;

import android.util.SparseArray;

public final class Records {

	/**
	 * Plain holder with no behavior; the values in data are untyped.
	 */
	public final static class ChatRecord {
		public String sender = "";
		public String content = "";
		public int timestamp = 0;
		public SparseArray data = new SparseArray();
	}

	public final static class MediaRecord {
		public SparseArray data = new SparseArray();
		public long timestamp = 0L;
		public byte[] image;
		public byte[] thumb;
		public byte[] data1;
		public int type;
	};
}
