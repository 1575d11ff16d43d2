/*
 * Carries the decoded text of one scan; set once, never changed.
 */
package lib.barcode.decoder.core;

/**
 * 一次识别的结果：码中的文字。
 */
public class ScanResult {

    public final String text;

    public ScanResult(String text) {
        this.text = text;
    }
}
