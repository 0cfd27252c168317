/*
 * Empty class, so receivers learn nothing from an instance but its type.
 */
package com.zalnovia.mkios.domain.event;

public class OnVirtualAccountChangedEvent {
    
}
