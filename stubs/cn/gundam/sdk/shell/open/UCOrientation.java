// Stand-in for the UC (Ali) game SDK orientation (not served by the registry).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {LANDSCAPE, PORTRAIT}
