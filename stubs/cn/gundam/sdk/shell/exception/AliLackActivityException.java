// Stand-in for the UC/九游 game SDK: thrown when no activity was given.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
