// Stand-in for the caller-ID SDK's PhonePermissions (com.calldorado.permissions.PhonePermissions), which no registry serves.
package com.calldorado.permissions;

public class PhonePermissions {
}
