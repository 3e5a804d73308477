// Stand-in for the UC/九游 game SDK: thrown when the SDK is not initialised.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
