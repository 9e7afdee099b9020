// Stand-in for Rong IM's io.rong.imlib.model.Conversation (only the conversation types the app names).
package io.rong.imlib.model;

public class Conversation {
    /**
     * Unlike the enum in Rong IM, these constants carry no int value and have no getValue().
     */
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE
    }
}
