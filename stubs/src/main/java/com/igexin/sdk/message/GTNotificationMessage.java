// Stand-in for the Getui push SDK (not served by any registry): a notification message as
// delivered to GTIntentService.onNotificationMessageArrived/Clicked (the app reads none of its
// fields).
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTNotificationMessage implements Serializable {
}
