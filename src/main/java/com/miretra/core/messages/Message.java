package com.miretra.core.messages;

/**
 * Base type of the messages agents send each other.
 */
public abstract class Message {
}
