/*
 * Event with a target, a change flag and an isBack flag, which stays false unless the
 * three-argument constructor sets it.
 */
package com.evlenix.fulidashi.event;

public class AskEvent2 {

    public int target;
    public boolean change;
    public boolean isBack = false;

    public AskEvent2(int target, boolean change){
        super();
        this.target = target;
        this.change = change;
    }

    public AskEvent2(int target, boolean change, boolean isBack){
        this.target = target;
        this.change = change;
        this.isBack = isBack;
    }
}
