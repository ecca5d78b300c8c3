/*
 * States reported to StatusListener; the client code in this package reports Connected,
 * DisConnected and Error.
 */
package com.torvelin.callback;

public enum ConnectionState {
    Connected,
    DisConnected,
    Error,
    Mobile,
    NoNet
}
