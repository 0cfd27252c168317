/*
 * Fieldless event class; its type alone tells receivers what happened.
 */
package com.zalnovia.mkios.domain.otto;

public class OnScratchAndWinOkEvent {
}
