// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: a
// notification message as handed to GTIntentService.onNotificationMessageArrived/Clicked (never,
// with the stand-in). The app reads none of its fields.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
