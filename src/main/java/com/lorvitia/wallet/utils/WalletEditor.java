/*
 * Keeps the wallet list in Hawk under "blockchain_wallet": each method reads the whole list, edits
 * it in memory and writes it back. Wallets are matched by public key, and the default flag picks
 * the wallet getDefaultWallet returns. Adding clears old defaults, and deleting promotes the first
 * remaining wallet when no default is left.
 */
package com.lorvitia.wallet.utils;

import com.lorvitia.wallet.entity.WalletBean;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class WalletEditor {
    /**
     * 添加钱包，并清除已有钱包的默认标识
     */
    public static void addWallet(WalletBean walletBean) {
        ArrayList<WalletBean> walletBeans = (ArrayList<WalletBean>) Hawk.get("blockchain_wallet");
        if (walletBeans == null) {
            // The first wallet starts a new list, so there are no flags to clear.
            walletBeans = new ArrayList<>();
        } else {
            for (WalletBean item : walletBeans) {
                if (item.getDefault()) {
                    item.setDefault(false);
                }
            }
        }
        // The new wallet keeps whatever default flag the caller set on it.
        walletBeans.add(walletBean);
        Hawk.put("blockchain_wallet", walletBeans);
    }

    /**
     * 删除钱包
     */
    public static void deleteWallet(WalletBean walletBean) {
        ArrayList<WalletBean> walletBeans = (ArrayList<WalletBean>) Hawk.get("blockchain_wallet");
        int index = -1;
        for (int i = 0; i < walletBeans.size(); i++) {
            if (walletBeans.get(i).getPublicKey().equals(walletBean.getPublicKey())) {
                // There is no break, so with duplicate public keys the last match is removed; for
                // example, matches at indexes 1 and 3 remove index 3.
                index = i;
            }
        }
        if (index != -1) {
            // This calls remove(int), so at most one entry is dropped.
            walletBeans.remove(index);
        }
        // The first remaining wallet becomes default when no remaining wallet is default.
        boolean hasDefault = false;
        for (WalletBean item : walletBeans) {
            if (item.getDefault()) {
                hasDefault = true;
            }
        }
        if (walletBeans.size()>0 && !hasDefault)
        {
            walletBeans.get(0).setDefault(true);
        }
        Hawk.put("blockchain_wallet", walletBeans);
    }

    /**
     * 获取默认钱包
     */
    public static WalletBean getDefaultWallet() {
        ArrayList<WalletBean> walletBeans = (ArrayList<WalletBean>) Hawk.get("blockchain_wallet");
        // This fresh bean is returned when nothing is stored or no item is flagged default.
        WalletBean walletBean = new WalletBean();
        // 尚未保存任何钱包时返回空钱包
        if (walletBeans == null) {
            return walletBean;
        }
        for (WalletBean item : walletBeans) {
            if (item.getDefault()) {
                // If several items are flagged default, the last one wins.
                walletBean =  item;
            }
        }
        return walletBean;
    }

    /**
     * 修改钱包
     */
    public static void modifyWallet(WalletBean walletBean) {
        ArrayList<WalletBean> walletBeans = (ArrayList<WalletBean>) Hawk.get("blockchain_wallet");
        for (WalletBean item : walletBeans) {
            if (item.getPublicKey().equals(walletBean.getPublicKey())) {
                // set keeps the list size unchanged, so the for-each loop can continue; indexOf
                // returns the first element equal to item.
                walletBeans.set(walletBeans.indexOf(item), walletBean);
            }
        }
        Hawk.put("blockchain_wallet", walletBeans);
    }
    /**
     * 修改钱包
     *
     */
    public static void modifyWallet(ArrayList<WalletBean> walletBeans) {

        // Replaces the stored list wholesale, with no adjustment of default flags.
        Hawk.put("blockchain_wallet", walletBeans);
    }
}
