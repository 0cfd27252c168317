/*
 * Holds no state, so an instance carries meaning only through its type.
 */
package com.zalnovia.mkios.domain.event;

public class OnCancelLoadingEvent {

}
