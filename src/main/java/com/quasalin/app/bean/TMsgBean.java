package com.quasalin.app.bean;

/**
 * 未读消息 (V1 Msgc/unread): status 200 and result 1 when ok; isUnread is the count of unread
 * health notices.
 */
public class TMsgBean {

    private int status;
    private int result;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public int getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private NotifyHealthBean notifyHealth;

        public NotifyHealthBean getNotifyHealth() {
            return notifyHealth;
        }

        public static class NotifyHealthBean {
            private int isUnread;

            public int getIsUnread() {
                return isUnread;
            }
        }
    }
}
