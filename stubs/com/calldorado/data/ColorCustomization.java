// Stand-in for the caller-ID SDK's ColorCustomization (com.calldorado.data.ColorCustomization), which no registry serves.
package com.calldorado.data;

public class ColorCustomization {
}
