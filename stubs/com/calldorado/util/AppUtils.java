// Stand-in for the caller-ID SDK's AppUtils (com.calldorado.util.AppUtils), which no registry serves.
package com.calldorado.util;

public class AppUtils {
}
