/*
 * Holds one chat message: the chat, sender, receiver and message ids, the text, its type and
 * timestamp as strings, an unread count, and a flag for messages from the current user. Apart from
 * the selection flag, values are fixed by one of two constructors, which differ only in whether
 * they take isme. There is no setter for anything except the selection flag.
 */
package follow.circle.livegps.circle.model;

public class ChatMessage {
    private String chatId, senderId, receiverId, message, myMessageId,  messageType, timeStamp;
    private int unread;
    /**
     * Only the nine-argument constructor sets this; the eight-argument one leaves it at false.
     */
    private boolean isme;

    public boolean getIsme() {
        return isme;
    }

    /**
     * UI selection state. It starts false and changes only through setSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ChatMessage(String chatId, String senderId, String receiverId, String message, String myMessageId,
                       String messageType, String timeStamp, boolean isme, int unread) {
        this.unread = unread;
        this.chatId = chatId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.message = message;
        this.myMessageId = myMessageId;
        this.messageType = messageType;
        this.timeStamp = timeStamp;
        this.isSelected = isSelected;
        this.isme = isme;
    }

    /**
     * This form takes no isme argument, so getIsme returns false for messages built this way.
     */
    public ChatMessage(String chatId, String senderId, String receiverId, String message, String myMessageId,
                       String messageType, String timeStamp, int unread) {
        this.unread = unread;
        this.chatId = chatId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.message = message;
        this.myMessageId = myMessageId;
        this.messageType = messageType;
        this.timeStamp = timeStamp;
    }

    public String getChatId() {
        return chatId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getMessage() {
        return message;
    }

    public String getMyMessageId() {
        return myMessageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getUnread() {
        return unread;
    }
}
