package com.miretra.core.messages;

/**
 * Request to interpret an input; it travels down the chains.
 */
public class InterpretItMessage extends Message {
}
