package com.lorvitia.wallet.entity;

/**
 * One entry of the home page menu: its label and icon resource.
 */
public class HomeMenuBean {

    private String name;
    private int icon;

    public HomeMenuBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
