/*
 * A plain mutable pair that callers fill in; a new instance reads level -1 and type 0.
 */
package signal;

/**
 * One registered cell: level -1 hides its bars; type 0 none, 1 GSM, 2 CDMA, 3 LTE, 4 WCDMA,
 * 5 TD-SCDMA, 6 NR.
 */
public final class CellSignal {
    public int level = -1;
    public int type = 0;
}
