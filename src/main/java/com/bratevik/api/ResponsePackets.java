/*
 * Response events decode a received byte buffer with pop helpers inherited from Event. Each
 * subclass's constructor sets messageType, which getEventType reports. Fields are popped in
 * declaration order right after the base unmarshall runs.
 */
package com.bratevik.api;

import com.bratevik.base.Event;

public final class ResponsePackets {
	public static class BaseResponse extends Event {
		/**
		 * Each subclass constructor sets this, and getEventType reports it.
		 */
		int	messageType;

		@Override
		public final int getEventType() {
			return messageType;
		}

		@Override
		public void unmarshall(final byte[] buffer) {
			super.unmarshall(buffer);
		}
	}

	public final static class CountResponse extends BaseResponse {

		public int	count = 0;

		public CountResponse() {
			this.messageType = 1;
		}

		/**
		 * CountResponse does not override unmarshall, so count stays 0 unless this method is
		 * called instead.
		 */
		public final void parseCount(final byte[] buffer) {
			super.unmarshall(buffer);
			this.count = this.popInt();
		}
	}
	
	public final static class IntResponse extends BaseResponse {

		public int	value = 0;

		public IntResponse() {
			this.messageType = 3;
		}

		/**
		 * Like parseCount, this is the only path that fills value; the inherited unmarshall alone
		 * leaves it at 0.
		 */
		public final void parseValue(final byte[] buffer) {
			super.unmarshall(buffer);
			this.value = this.popInt();
		}
	}
	
	public final static class StringResponse extends BaseResponse {

		public String	value;

		public StringResponse() {
			this.messageType = 2;
		}

		@Override
		public final void unmarshall(final byte[] buffer) {
			super.unmarshall(buffer);
			this.value = this.popString16();
		}
	}

	public final static class Utf8StringResponse extends BaseResponse {

		public String	value;

		public Utf8StringResponse() {
			this.messageType = 4;
		}

		@Override
		public final void unmarshall(final byte[] buffer) {
			super.unmarshall(buffer);
			this.value = this.popString16UTF8();
		}
	}
	
	public final static class BytePairResponse extends BaseResponse {

		public byte[] value1 = null;
		public byte[] value2 = null;

		public BytePairResponse() {
			this.messageType = 5;
		}

		@Override
		public final void unmarshall(final byte[] buffer) {
			super.unmarshall(buffer);
			// The two blobs must be popped in this order, matching their order in the buffer.
			this.value1 = this.popBytes();
			this.value2 = this.popBytes();
		}
	}
	
	public final static class AckResponse extends BaseResponse {

		public AckResponse() {
			this.messageType = 6;
		}

		/**
		 * Ack carries no payload, so only the base parsing runs.
		 */
		@Override
		public final void unmarshall(final byte[] buffer) {
			super.unmarshall(buffer);
		}
	}
	
	public final static class BoolResponse extends BaseResponse {

		public boolean value = false;

		public BoolResponse(boolean v) {
			this.messageType = 7;
			this.value = v;
		}

		/**
		 * Nothing is read from the buffer; value keeps whatever the constructor was given.
		 */
		@Override
		public final void unmarshall(final byte[] buffer) {
			super.unmarshall(buffer);
		}
	}
}
