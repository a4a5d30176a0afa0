// Stand-in for the caller-ID SDK's PermissionUtil (com.calldorado.util.PermissionUtil), which no registry serves.
package com.calldorado.util;

public class PermissionUtil {
}
