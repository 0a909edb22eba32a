/*
 * Routes incoming payloads by message id and sends id-list requests. On construction it builds a
 * RequestSender, a ResponseHandler and a RowHandler, each given a back-reference to this manager.
 * For the sid-array (10007) and app-list (10008) responses, it keeps only codes whose AppKind is
 * in supportedTypes and registers a handler for each code it keeps. setIds must run before
 * sending, so that requests carry the right client id.
 */
package com.bratevik.request;

import com.bratevik.api.Messages;
import com.bratevik.api.RequestMsgs;
import com.bratevik.base.AppTypes;
import com.bratevik.base.Packet;
import com.bratevik.dispatch2.IpManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class RequestManager {
  int clientId;
  IpManager transport;
  int serial;

  RequestSender requestSender;
  ResponseHandler responseHandler;
  RowHandler dataHandler;

  public RequestManager(IpManager ipManager) {
    transport = ipManager;
    requestSender = new RequestSender(this);
    responseHandler = new ResponseHandler(this);
    dataHandler = new RowHandler(this);
    clientId = 0;
    serial = 0;
  }

  /**
   * Drops the packet silently when there is no transport or no packet.
   */
  private void send(Packet packet) {
    if (transport == null || packet == null) {
      return;
    }
    transport.sendRequest(packet);
  }

  public final void dispatch(int id, byte[] bytes) {
    int index = 0;
    // A null payload is ignored for every message id.
    if (bytes == null) return;
    switch (id) {
      case 10001:
        {
          ResponseHandler handler = responseHandler;
          new Messages.SessJoinRes().unmarshall(bytes);
          break;
        }
      case 10007:
        {
          ResponseHandler handler = responseHandler;
          Messages.SidArrayRes sidArray = new Messages.SidArrayRes();
          sidArray.unmarshall(bytes);
          ArrayList registeredTypes = new ArrayList();
          // Keeps sids whose kind is supported. Unknown codes become APP_INVALID, which is not in
          // the set, so they are dropped; for example, sids {1, 5, 50014} keep 1 and 50014. Each
          // kept sid re-registers its handler.
          for (int i = 0; i < sidArray.sids.length; i++) {
            int sid = sidArray.sids[i];
            AppTypes.AppKind kind = AppTypes.AppKind.valueOf(sid);
            if (AppTypes.supportedTypes.contains(kind)) {
              AppTypes.AppInfo info = AppTypes.getInstance().registerHandler(kind).getHandler(kind);
              if (info != null) {
                registeredTypes.add(Integer.valueOf(sid));
              }
            }
          }
          int count = registeredTypes.size();
          // The filtered array is built only when at least one sid survives, and it holds the sids
          // in received order.
          if (count != 0) {
            Messages.SidArrayRes filtered = new Messages.SidArrayRes();
            filtered.sids = new int[count];
            Iterator iterator = registeredTypes.iterator();
            while (iterator.hasNext()) {
              filtered.sids[index] = ((Integer) iterator.next()).intValue();
              index++;
            }
            RequestManager owner = handler.manager;
          }
          break;
        }
      case 10008:
        // Decoding and filtering of the app list are delegated to the response handler.
        responseHandler.handleAppList(bytes);
        break;
      default:
        break;
    }
  }

  /**
   * The first argument becomes the client id stamped on later requests, and the second becomes
   * serial.
   */
  public final void setIds(int i, int j) {
    clientId = i;
    serial = j;
  }

  public final void sendIdList(int[] values) {
    RequestSender sender = requestSender;
    int id = clientId;
    // A null array sends nothing; otherwise the ids go out with opType 1 through the sender's
    // target.
    if (values != null) {
      RequestMsgs.IdListReq request = new RequestMsgs.IdListReq();
      request.ids = values;
      request.opType = 1;
      request.setClientId(id);
      sender.target.send(request);
    }
  }

  public final void sendIdListWithFlag(int[] values, Boolean subscribe) {
    RequestSender sender = requestSender;
    int id = clientId;
    // The request is sent when ids are given or when subscribe is true, so a null id list can
    // still go out with opType 4.
    if (values != null || subscribe) {
      RequestMsgs.IdListReq request = new RequestMsgs.IdListReq();
      request.ids = values;
      request.setClientId(id);
      // opType is 4 when subscribing and 3 otherwise.
      if (subscribe) {
        request.opType = 4;
      } else {
        request.opType = 3;
      }
      sender.target.send(request);
    }
  }

}
