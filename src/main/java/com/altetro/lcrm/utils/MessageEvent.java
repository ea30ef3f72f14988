package com.altetro.lcrm.utils;

/**
 * EventBus event that carries the unread alarm counts to the home page.
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
