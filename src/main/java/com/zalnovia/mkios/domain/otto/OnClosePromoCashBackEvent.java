/*
 * Event class with no fields; its type alone is the signal.
 */
package com.zalnovia.mkios.domain.otto;

public class OnClosePromoCashBackEvent {

}
