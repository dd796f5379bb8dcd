/*
 * Holds a list of domain entries as a plain data holder on top of BaseDataV2, and each Domain
 * carries six independent string fields read and written through paired getters and setters. There
 * are no checks, defaults or derived values, so every field stays null until its setter runs.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class BackupDomainUrlBean extends BaseDataV2 {
    /**
     * Null until setData is called; getData returns the same list reference that was stored, so
     * changes made through either side are shared.
     */
    private List<Domain> data;

    public void setData(List<Domain> data) {
        this.data = data;
    }

    public List<Domain> getData() {
        return data;
    }

    /**
     * Static, so entries can be built without an outer instance; null or empty strings pass
     * through unchanged.
     */
    public static class Domain{
        private String gdtapi;
        private String ipv4;
        private String ipv6;
        private String sdkapi;
        private String sdklogapi;
        private String userlg;

        public void setGdtapi(String gdtapi) {
            this.gdtapi = gdtapi;
        }

        public void setIpv4(String ipv4) {
            this.ipv4 = ipv4;
        }

        public void setIpv6(String ipv6) {
            this.ipv6 = ipv6;
        }

        public void setSdkapi(String sdkapi) {
            this.sdkapi = sdkapi;
        }

        public void setSdklogapi(String sdklogapi) {
            this.sdklogapi = sdklogapi;
        }

        public void setUserlg(String userlg) {
            this.userlg = userlg;
        }

        public String getGdtapi() {
            return gdtapi;
        }

        public String getIpv4() {
            return ipv4;
        }

        public String getIpv6() {
            return ipv6;
        }

        public String getSdkapi() {
            return sdkapi;
        }

        public String getSdklogapi() {
            return sdklogapi;
        }

        public String getUserlg() {
            return userlg;
        }
    }
}
