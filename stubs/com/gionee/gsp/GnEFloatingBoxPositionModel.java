// Stand-in for the Gionee float box position (not served by the registry).
package com.gionee.gsp;

public enum GnEFloatingBoxPositionModel {
    RIGHT_TOP
}
