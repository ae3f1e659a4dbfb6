// Stand-in for the UC game SDK's "no activity given" error (service not rebuilt here).
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
