/*
 * Three constants tagging a callback's source: memory, database or server.
 */
package com.yy.a.appmodel.notification.callback;

public enum CallbackFromType {
    Memory,
    Database,
    Server;
}
