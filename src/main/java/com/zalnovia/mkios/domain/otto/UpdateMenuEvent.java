package com.zalnovia.mkios.domain.otto;

/**
 * Event to update main menu
 */
public class UpdateMenuEvent {
}
