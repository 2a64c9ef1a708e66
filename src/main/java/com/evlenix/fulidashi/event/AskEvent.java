/*
 * Event carrying a single int target and nothing else.
 */
package com.evlenix.fulidashi.event;

public class AskEvent {

    public int target;

    public AskEvent(int target){
        super();
        this.target = target;
    }
}
