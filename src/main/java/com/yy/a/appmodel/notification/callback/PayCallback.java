/*
 * Payment query acknowledgements: Alipay and web queries return an app id with a payment string
 * and an error string, the balance query a double.
 */
package com.yy.a.appmodel.notification.callback;

/**
 * App Model Layer
 * 
 */
public interface PayCallback {
    
    public interface PayAlipayQueryAckCallback {
        public void onPayAlipayQueryAck(int appId, String strPayUrl, String strErr);
    }

    public interface PayWebQueryAckCallback {
        public void onPayWebQueryAck(int appId, String pay, String err);
    }

    public interface PayYbQueryAckCallback {
        public void onPayYbQueryAck(double balance);
    }
    
    /**
     * recved currency message by http request
     * 
     *
     */
    public interface PayQueryCurrencyByHttpCallback {
    	/**
    	 * Reports three ints for the type, the currency and the result.
    	 */
    	public void onPayQueryCurrencyByHttp(int iType, int iCurrency, int iResult);
    }
    
}
