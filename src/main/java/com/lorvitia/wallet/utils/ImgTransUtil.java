package com.lorvitia.wallet.utils;

import com.lorvitia.cardwiser.R;

/**
 * Icon for a transaction type, the same mapping as the transaction detail screen: "1" transfer,
 * "2" refund, "3" and "4" payment code, "8" withdrawal, anything else deposit.
 */
public class ImgTransUtil {

    public static int getImgResByTranType(String transType) {
        if (transType == null) {
            return R.mipmap.ic_deposit;
        }
        switch (transType) {
            case "1":
                return R.mipmap.ic_blue_transfer;
            case "2":
                return R.mipmap.ic_refund;
            case "3":
            case "4":
                return R.mipmap.ic_payment_code;
            case "8":
                return R.mipmap.ic_yellow_withdrawal;
            default:
                return R.mipmap.ic_deposit;
        }
    }
}
