/*
 * The two outcomes the event bus can publish: a payment to verify or a failure.
 */
package com.cashfree.pg.ui.hidden.channel;

public enum CFNativeCallbackEvents { onVerify, onFailure }
