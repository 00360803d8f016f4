package com.telvilor.adnmb.model;

/**
 * A message posted on the EventBus. Type 2: a posting record got its post id.
 */
public class Event {

    private int type;

    public Event(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
