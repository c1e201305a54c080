package com.miretra.coreBase.nlp.text.action;

/**
 * Marker type of an actuation: what an interpretation produced, as kept by a Context.
 */
public interface ActuationBaseInterface {
}
