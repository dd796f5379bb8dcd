/*
 * Shared constants grouped inside nested annotation types, which serve here only as namespaces:
 * map keys for an event, its message and status, two status codes, and activity lifecycle names.
 */
package com.landebex.boom;

public class BoomCode {
    public @interface Invariable {
        String EVENT = "boom_event";         //事件
        String MESSAGE = "boom_message";        //异常信息
        String STATUS = "boom_status";

    }

    public @interface Status {
        int SUCCESS = 200;                   //成功状态
        int FAIL = 201;                      //失败状态
    }

    public @interface ActivityLifecycle {
        String ONCREATED = "on_created";
        String ONDESTROYED = "on_destroyed";
        String ONPAUSED = "on_paused";
        String ONRESUMED = "on_resumed";
        String ONSTARTED = "on_started";
        String ONSTOPPED = "on stopped";

    }

}
