/*
 * Decodes a response from the payload according to its command number and routes it. Most
 * responses go back through the EventDispatcher to its listeners, command 2 is only written to the
 * log, and command 5 starts a background HTTP fetch through TaskExecutor.
 */
package com.bratevik.dispatch;

import com.duowan.mobile.utils.LogUtil;
import com.bratevik.api.ResponsePackets.AckResponse;
import com.bratevik.api.ResponsePackets.BytePairResponse;
import com.bratevik.api.ResponsePackets.CountResponse;
import com.bratevik.api.ResponsePackets.IntResponse;
import com.bratevik.api.ResponsePackets.StringResponse;
import com.bratevik.api.ResponsePackets.Utf8StringResponse;
import com.bratevik.base.TaskExecutor;

public final class PacketRouter {
	
	private EventDispatcher dispatcher;
	
	public PacketRouter(EventDispatcher _dispatcher) {
		dispatcher = _dispatcher;
	}
	public final void handlePacket(int cmd, byte[] blob) {
		// Command values with no case fall out of the switch, and their blob is dropped without
		// being decoded.
		switch(cmd) {
		case 6:
			AckResponse response6 = new AckResponse();
			response6.unmarshall(blob);
			dispatcher.notifyListeners(response6);
			break;
		case 2:
			StringResponse response2 = new StringResponse();
			response2.unmarshall(blob);
			LogUtil.log("YYSDK", response2.value);
			break;
		case 4:
			Utf8StringResponse response4 = new Utf8StringResponse();
			response4.unmarshall(blob);
			dispatcher.notifyListeners(response4);
			break;
		case 1:
			CountResponse response1 = new CountResponse();
			response1.parseCount(blob);
			dispatcher.notifyListeners(response1);
			break;
		case 3:
			IntResponse response3 = new IntResponse();
			response3.parseValue(blob);
			dispatcher.notifyListeners(response3);
			break;
		case 5:
			final BytePairResponse response5 = new BytePairResponse();
			response5.unmarshall(blob);
			// The fetch runs on the executor rather than the calling thread, so waiting on the
			// network does not hold up later packets. The task keeps this router and the decoded
			// byte pair.
			TaskExecutor.getInstance().execute(new UrlFetchTask(this, response5));
			break;
		}
	}
}
