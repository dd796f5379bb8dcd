/*
 * Gson response model extending BaseDataV2 whose data field holds one DataDTO, which groups three
 * payloads bound to JSON keys by @SerializedName: a list of Permissions, a UserOnceDetailDTO and a
 * LogOutDetailDTO. Every class here only stores values through setters and getters, with no checks
 * or defaults. A missing JSON key therefore leaves an object or list field null and an int field
 * 0. DataDTO and each nested type implement Serializable, so the parsed tree can be passed on by
 * Java serialization.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 初始化前获取的权限申请信息、用户协议信息和注销弹框信息
 */
public class InitBeforeBean extends BaseDataV2 {
    /**
     * Stays null when the response carries no data key, so callers must check it before reading
     * any nested payload.
     */
    private DataDTO data;

    public void setData(DataDTO data) {
        this.data = data;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        @SerializedName("logout_detail")
        private LogOutDetailDTO logoutDetail;
        /**
         * Null rather than empty when the key is absent; each entry is one permission group.
         */
        @SerializedName("permissions")
        private List<Permissions> permissions;
        @SerializedName("user_once_detail")
        private UserOnceDetailDTO userOnceDetail;

        public void setUserOnceDetail(UserOnceDetailDTO userOnceDetail) {
            this.userOnceDetail = userOnceDetail;
        }

        public void setLogoutDetail(LogOutDetailDTO logoutDetail) {
            this.logoutDetail = logoutDetail;
        }

        public void setPermissions(List<Permissions> permissions) {
            this.permissions = permissions;
        }

        public LogOutDetailDTO getLogoutDetail() {
            return logoutDetail;
        }

        public List<Permissions> getPermissions() {
            return permissions;
        }

        public UserOnceDetailDTO getUserOnceDetail() {
            return userOnceDetail;
        }

        /**
         * One permission group made of a name, the permission strings it covers, a switch flag and
         * an optional tips dialog; dialog, name and permission have no annotation, so they map to
         * JSON keys spelled like the fields.
         */
        public static class Permissions implements Serializable {
            private PermissionTipsDialog dialog;
            private String name;
            private List<String> permission;
            /**
             * switch is a Java keyword and cannot be a field name, so the annotation binds the
             * JSON key switch to winSwitch.
             */
            @SerializedName("switch")
            private int winSwitch;

            public void setName(String name) {
                this.name = name;
            }

            public void setPermission(List<String> permission) {
                this.permission = permission;
            }

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }

            public void setDialog(PermissionTipsDialog dialog) {
                this.dialog = dialog;
            }

            public PermissionTipsDialog getDialog() {
                return dialog;
            }

            public String getName() {
                return name;
            }

            public List<String> getPermission() {
                return permission;
            }

            public int getWinSwitch() {
                return winSwitch;
            }

            /**
             * Title and body text for a tips dialog belonging to the enclosing permission group.
             */
            public static class PermissionTipsDialog implements Serializable {
                private String text;
                private String title;
                /**
                 * Read from a key also named switch, but one level deeper, so it holds a value
                 * separate from the group's own winSwitch.
                 */
                @SerializedName("switch")
                private int winSwitch;

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setWinSwitch(int winSwitch) {
                    this.winSwitch = winSwitch;
                }

                public String getText() {
                    return text;
                }

                public String getTitle() {
                    return title;
                }

                public int getWinSwitch() {
                    return winSwitch;
                }
            }
        }

        /**
         * Prompt content made of a title, two body texts, a company name, linked keywords, an
         * update date and a display flag.
         */
        public static class UserOnceDetailDTO implements Serializable {
            @SerializedName("game_company")
            private String gameCompany;
            @SerializedName("game_text")
            private String gameText;
            @SerializedName("game_text2")
            private String gameText2;
            @SerializedName("game_title")
            private String gameTitle;
            /**
             * Each Keyword pairs a name with a url string; neither is checked here, so either may
             * be null as sent.
             */
            @SerializedName("keyword")
            private List<Keyword> keyword;
            /**
             * Kept as the raw string from the response; nothing here parses it, so its format is
             * whatever the server sends.
             */
            @SerializedName("update_date")
            private String updateDate;
            /**
             * Uses the key win_switch, unlike the switch key in Permissions, and stays 0 when the
             * key is missing.
             */
            @SerializedName("win_switch")
            private int winSwitch;

            public void setGameTitle(String gameTitle) {
                this.gameTitle = gameTitle;
            }

            public void setGameText(String gameText) {
                this.gameText = gameText;
            }

            public void setGameText2(String gameText2) {
                this.gameText2 = gameText2;
            }

            public void setGameCompany(String gameCompany) {
                this.gameCompany = gameCompany;
            }

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setKeyword(List<Keyword> keyword) {
                this.keyword = keyword;
            }

            public String getGameCompany() {
                return gameCompany;
            }

            public String getGameText() {
                return gameText;
            }

            public String getGameText2() {
                return gameText2;
            }

            public String getGameTitle() {
                return gameTitle;
            }

            public List<Keyword> getKeyword() {
                return keyword;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public int getWinSwitch() {
                return winSwitch;
            }

            /**
             * Plain name and url pair with no annotations, so it maps to the keys name and url.
             */
            public static class Keyword implements Serializable {
                private String name;
                private String url;

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * 游戏删除弹框提示信息
         */
        public static class LogOutDetailDTO implements Serializable {
            @SerializedName("commit_text")
            private String commitText;
            @SerializedName("confirm_game_text")
            private String confirmGameText;
            @SerializedName("game_text")
            private String gameText;
            @SerializedName("game_title")
            private String gameTitle;
            /**
             * No annotation, so Gson fills it from a key named type; it is a plain int that is 0
             * when absent, and no fixed set of values is enforced here.
             */
            private int type;
            /**
             * Same win_switch key as in UserOnceDetailDTO, but each class keeps its own copy.
             */
            @SerializedName("win_switch")
            private int winSwitch;

            public void setWinSwitch(int winSwitch) {
                this.winSwitch = winSwitch;
            }

            public void setGameTitle(String gameTitle) {
                this.gameTitle = gameTitle;
            }

            public void setGameText(String gameText) {
                this.gameText = gameText;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setConfirmGameText(String confirmGameText) {
                this.confirmGameText = confirmGameText;
            }

            public void setCommitText(String commitText) {
                this.commitText = commitText;
            }

            public String getCommitText() {
                return commitText;
            }

            public String getConfirmGameText() {
                return confirmGameText;
            }

            public String getGameText() {
                return gameText;
            }

            public String getGameTitle() {
                return gameTitle;
            }

            public int getType() {
                return type;
            }

            public int getWinSwitch() {
                return winSwitch;
            }
        }
    }
}
