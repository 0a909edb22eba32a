/*
 * Declares a single abstract boolean query, isAtBackground, for subclasses to implement.
 */
package com.yy.a.appmodel.util;

/**
 * 活动的生命周期监听
 *
 */
public abstract class AppLifecycle
{

	public abstract boolean isAtBackground();

}
