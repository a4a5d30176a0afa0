// Stand-in for the caller-ID SDK's NotificationStateHelper (com.calldorado.util.NotificationStateHelper), which no registry serves.
package com.calldorado.util;

public class NotificationStateHelper {
}
