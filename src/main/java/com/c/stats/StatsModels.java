/*
 * Groups plain mutable data holders for statistics values; none does more than store its
 * constructor arguments. Several share a layout, such as SingleInt and SingleStat, TripleStats and
 * TripleValueStats, or the two upload types. Each is still a distinct class and can't be passed in
 * place of the other. AnchorStats, MetaMap and MiscStats have package-private constructors, so
 * only code in this package can create them.
 */
package com.c.stats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection of data model classes for various statistics
 */
public final class StatsModels {

	/**
	 * Has no fields.
	 */
	public static final class EmptyStats {
	}

	public static final class SmallStats {
		public int v1 = 0;
		public int v2 = 0;
		public short flag = 0;
	}

	public static final class ShortStats {
		public int v1 = 0;
		public int v2 = 0;
		public int v3 = 0;
		public short flag = 0;
	}

	public static final class ListStats {
		public int count = 0;
		public List items = null;

		/**
		 * Count is stored as given and is not computed from the items list.
		 */
		public ListStats(int count, List items) {
			this.count = count;

			this.items = items;
		}
	}

	public static final class FloatStats {
		public int v1 = 0;
		public int v2 = 0;
		public float ratio = 0.0f;

		public FloatStats(int v1, int v2, float ratio) {
			this.v1 = v1;
			this.v2 = v2;
			this.ratio = ratio;
		}
	}

	public static final class LongPairStats {
		public long first = 0L;
		public long second = 0L;
		public int count = 0;
	}

	public static final class ExtendedStats {
		public long first = 0L;
		public long second = 0L;
		public int v1 = 0;
		public int v2 = 0;
		public int v3 = 0;
		public int v4 = 0;
		public int v5 = 0;
	}

	public static final class AnchorStats {
		public int count = 0;
		public long startTime = 0L;
		public long endTime = 0L;
		/**
		 * Both maps start empty and non-null, unlike ListStats.items, which defaults to null.
		 */
		public Map extraMap = new HashMap();
		public Map anchorMap = new HashMap();

		AnchorStats() {
		}
	}

	public static final class MetaMap {
		public int count = 0;
		public Map values = new HashMap();

		MetaMap() {
		}
	}

	public static final class MiscStats {
		public int v1 = 0;
		public int v2 = 0;
		public int v3 = 0;

		MiscStats() {
		}
	}

	public static final class FiveFieldStats {
		public int v1 = 0;
		public int v2 = 0;
		public int v3 = 0;
		public int v4 = 0;
		/**
		 * The -1 default never shows, because the only constructor overwrites it.
		 */
		public int v5 = -1;

		public FiveFieldStats(int v1, int v2, int v3, int v4, int v5) {
			this.v1 = v1;
			this.v2 = v2;
			this.v3 = v3;
			this.v4 = v4;
			this.v5 = v5;
		}
	}

	public static final class QuadStats {
		public int v1 = 0;
		public int v2 = 0;
		public int v3 = 0;
		public int v4 = 0;

		public QuadStats(int v1, int v2, int v3, int v4) {
			this.v1 = v1;
			this.v2 = v2;
			this.v3 = v3;
			this.v4 = v4;
		}
	}

	public static final class TrafficStats {
		public int bytesIn;
		public int bytesOut;
		public int packets;

		public TrafficStats(int bytesIn, int bytesOut, int packets) {
			this.bytesIn = bytesIn;
			this.bytesOut = bytesOut;
			this.packets = packets;
		}
	}

	public static final class ResolutionStats {
		public int width;
		public int height;

		public ResolutionStats(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public static final class AudioLevelStats {
		public int level;
		public int peak;

		public AudioLevelStats(int level, int peak) {
			this.level = level;
			this.peak = peak;
		}
	}

	public static final class TimedPairStats {
		public int count;
		public long timestamp;
		public int total;
	}

	public static final class TimedCounter {
		public int count;
		public long timestamp;
	}

	/**
	 * Same fields as AudioUploadStats, but a value must be copied field by field to become the
	 * other type.
	 */
	public static final class VideoUploadStats {
		public int appId;
		public int bytes;
		public long timestamp;
		public int sessionId;
		public int subSessionId;
		public int seqNum;
	}

	public static final class AudioUploadStats {
		public int appId;
		public int bytes;
		public long timestamp;
		public int sessionId;
		public int subSessionId;
		public int seqNum;
	}

	public static final class SingleInt {
		public int value;

		public SingleInt(int v) {
			value = v;
		}
	}

	public static final class IntPair {
		public int first;
		public int second;

		public IntPair(int a, int b) {
			first = a;
			second = b;
		}
	}

	public static final class SingleStat {
		public int value;

		public SingleStat(int v) {
			value = v;
		}
	}

	public static final class TripleStats {
		public int v1;
		public int v2;
		public int v3;

		public TripleStats(int a, int b, int c) {
			v1 = a;
			v2 = b;
			v3 = c;
		}
	}

	public static final class CountStats {
		public int count;

		public CountStats(int c) {
			count = c;
		}
	}

	/**
	 * A stream's video quality (media event 102): streamId, bit rate, frame rate, decode rate,
	 * width and height.
	 */
	public static final class VideoInfoStats {
		/**
		 * First is a long and the other five are ints; with no constructor, all start at zero.
		 */
		public long first;
		public int second;
		public int third;
		public int fourth;
		public int fifth;
		public int sixth;
	}

	/**
	 * A stream's playback quality (media event 103): streamId, rate, frame rate, played, lost and
	 * discarded frames.
	 */
	public static final class VideoExtInfoStats {
		public long first;
		public int second;
		public int third;
		public int fourth;
		public int fifth;
		public int sixth;
	}

	public static final class TripleValueStats {
		public int v1;
		public int v2;
		public int v3;

		public TripleValueStats(int a, int b, int c) {
			v1 = a;
			v2 = b;
			v3 = c;
		}
	}
}
