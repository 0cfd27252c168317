/*
 * Has no fields or methods, so only its type carries any information.
 */
package com.zalnovia.mkios.domain.event;

public class OnChangePinEvent {
    
}
