// Stand-in for the UC game SDK's "not initialised yet" error (service not rebuilt here).
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
