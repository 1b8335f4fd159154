package com.sj.baselibrary.model;

/**
 * EventBus message; type 103: flight limits saved.
 */
public class EventMessage {

    public int type;

    public EventMessage(int type) {
        this.type = type;
    }
}
