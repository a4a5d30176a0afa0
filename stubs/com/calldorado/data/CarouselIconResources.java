// Stand-in for the caller-ID SDK's CarouselIconResources (com.calldorado.data.CarouselIconResources), which no registry serves.
package com.calldorado.data;

public class CarouselIconResources {
}
