// Stand-in for the UC (Ali) game SDK exception AliLackActivityException (not served by the registry).
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
