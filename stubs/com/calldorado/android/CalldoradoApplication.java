// Stand-in for the caller-ID SDK's CalldoradoApplication (com.calldorado.android.CalldoradoApplication), which no registry serves.
package com.calldorado.android;

public class CalldoradoApplication {
}
