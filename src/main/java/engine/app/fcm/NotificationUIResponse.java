package engine.app.fcm;

/**
 * A push notification's click: its type and value.
 */
public class NotificationUIResponse {

    public String type;
    /**
     * Left null unless set; handlers receive it unchanged along with type.
     */
    public String click_value;
}
