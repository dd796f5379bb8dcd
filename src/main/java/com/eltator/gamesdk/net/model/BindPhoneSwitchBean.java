/*
 * Holds the three integer switches shown in the sample JSON (after_login, before_recharge and
 * after_recharge) inside a static DataBean, nested under a BaseData subclass. Setters and getters
 * do no checks.
 */
package com.eltator.gamesdk.net.model;

public class BindPhoneSwitchBean extends BaseData {

    /**
     * data : {"after_login":1,"before_recharge":1,"after_recharge":1}
     */

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * after_login : 1
         * before_recharge : 1
         * after_recharge : 1
         */

        private int after_login;
        /**
         * These are ints, so a switch missing from the reply reads as 0 and cannot be told apart
         * from an explicit 0. The sample sends 1 for each.
         */
        private int after_recharge;
        private int before_recharge;

        public void setAfter_login(int after_login) {
            this.after_login = after_login;
        }

        public void setBefore_recharge(int before_recharge) {
            this.before_recharge = before_recharge;
        }

        public void setAfter_recharge(int after_recharge) {
            this.after_recharge = after_recharge;
        }

        public int getAfter_login() {
            return after_login;
        }

        public int getAfter_recharge() {
            return after_recharge;
        }

        public int getBefore_recharge() {
            return before_recharge;
        }
    }
}
