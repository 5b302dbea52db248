/*
 * Holds a single completion flag, set in the constructor.
 */
package com.dralato.tomcheila.home;

public class EventStack {
    boolean isCompleted;
    public EventStack(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
