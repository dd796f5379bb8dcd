/*
 * Old-style reply model nested as data.eventInfo, holding status, icon and address. Each level
 * implements Serializable, so the whole tree can be serialized together, and getEventInfo returns
 * null when the JSON omits it.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

/**
 * 悬浮球活动(gameEvent)，status为true时显示活动入口
 */
public class GameEventBean extends BaseData implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private EventInfo eventInfo;

        public EventInfo getEventInfo() {
            return eventInfo;
        }
    }

    public static class EventInfo implements Serializable {
        /**
         * An absent status reads as false, so the entry stays hidden.
         */
        private boolean status;
        private String icon;
        private String address;

        public boolean isStatus() {
            return status;
        }

        public String getIcon() {
            return icon;
        }

        public String getAddress() {
            return address;
        }
    }
}
