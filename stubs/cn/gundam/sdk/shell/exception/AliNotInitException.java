// Stand-in for the UC (Ali) game SDK exception AliNotInitException (not served by the registry).
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
