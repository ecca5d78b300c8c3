/*
 * One queued payload, plus how many times SendThread has written it.
 */
package com.torvelin.callback;

class SendItem {
    public byte[] data;
    public int retryCount;
}
