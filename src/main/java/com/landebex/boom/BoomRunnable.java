/*
 * Task base that holds a BoomEvent so the executor can inspect it before running; subclasses
 * supply run().
 */
package com.landebex.boom;

public abstract class BoomRunnable implements Runnable{
    private BoomEvent boomEvent;
    BoomRunnable(BoomEvent boomEvent){
        this.boomEvent = boomEvent;
    }
    public BoomEvent getBoomEvent(){
        return boomEvent;
    }
    @Override
    public abstract void run();
}
