/*
 * Plain JSON shape for a message with one nested button that holds a user_back string; it has none
 * of the common response fields.
 */
package com.sh.gamesdk.net.model;

public class DialogDataTipsBean {
    private String msge;
    private Button button;

    public String getMsge() {
        return msge;
    }

    public Button getButton() {
        return button;
    }

    public static class Button {
        private String user_back;

        public String getUser_back() {
            return user_back;
        }
    }
}
