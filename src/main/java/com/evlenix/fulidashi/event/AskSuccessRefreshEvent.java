/*
 * Carries no data; its type alone is the signal, so any two instances are alike.
 */
package com.evlenix.fulidashi.event;

public class AskSuccessRefreshEvent {
}
