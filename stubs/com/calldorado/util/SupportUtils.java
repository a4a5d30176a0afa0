// Stand-in for the caller-ID SDK's SupportUtils (com.calldorado.util.SupportUtils), which no registry serves.
package com.calldorado.util;

public class SupportUtils {
}
