package com.zalnovia.mkios.screens.ussd.command;

/**
 * Commands which could be added to favorites
 */
public interface FavoriteCmd {
}
