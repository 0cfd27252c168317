package com.zalnovia.mkios.domain.otto;

/**
 * Marker-event to detect on shopping card click
 */
public class OnShoppingCardClickEvent {
}
