// Stand-in for the caller-ID SDK's XMLAttributes (com.calldorado.android.XMLAttributes), which no registry serves.
package com.calldorado.android;

public class XMLAttributes {
}
