/*
 * Response extending ResponseBase that carries two strings, codeToken and imageCode. imageCode is
 * read and written through getImgageCode and setImgageCode, whose names differ from the field
 * name.
 */
package com.lorvitia.wallet.entity;

import base.ResponseBase;

public class ImageCodeToken extends ResponseBase {
    private String codeToken;

    public String getCodeToken() {
        return codeToken;
    }

    public String getImgageCode() {
        return imageCode;
    }

    public void setCodeToken(String codeToken) {
        this.codeToken = codeToken;
    }

    public void setImgageCode(String imgageCode) {
        this.imageCode = imgageCode;
    }

    private String imageCode;

}
