/*
 * A class rather than an interface that holds QA listeners; nested interfaces are implicitly
 * static, so each can be implemented alone.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.QA.QAData;
import com.yy.app.appmodel.http.Http;

import java.util.List;

/**
 * App Model Layer
 * 
 */
public class QACallback {

    // implements QueryQAResult callback
    public interface QueryQAResult {
    	/**
    	 * Query and like results report failure through Http.ERR, while sending reports it through
    	 * a boolean.
    	 */
    	public void onQueryQAResult(List<QAData> qas, Http.ERR error);
    }
    
	// implements GoodQAResult callback
    public interface GoodQAResult {
        public void onGoodQAResult(long itemid, Http.ERR error);
    }	

    // implements SendQAResult callback
    public interface SendQAResult {
    	public void onSendQAResult(QAData qaData, boolean bsuc);
    }
    
    public interface QANotice {
    	public void onQANotice(List<QAData> qas);
    }

}
