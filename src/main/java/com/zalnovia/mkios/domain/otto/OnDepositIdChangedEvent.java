/*
 * Event with no fields; posting it is the whole message.
 */
package com.zalnovia.mkios.domain.otto;

public class OnDepositIdChangedEvent {
}
