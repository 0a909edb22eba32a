/*
 * Abstract base whose subclasses implement performing a send and finishing it.
 */
package com.yy.a.appmodel.im;

public abstract class SendMessage
{
    public abstract void doSend();
    
    public abstract void finishSend();
}
