/*
 * Holds a card token's display data: ID, state, masked PANs, expiry and a card image. It is built
 * either empty and filled by setters, or from a CardData row, which copies five fields but leaves
 * the image null until setCardImage is called.
 */
package com.valdenix.hcesdk.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valdenix.hcesdk.orm.database.CardData;

import app.emv.Log2;

public class Token {
	public static final String LOGTAG = Token.class.getName();

	private Drawable cardImage;
	private String expiry;
	private String maskedRealPan;
	private String maskedTokenPan;

	private String tokenID; // token ID
	private TokenState tokenState; //store the token state

	public Token() {
	}

	public Drawable getCardImage() {
		return cardImage;
	}

	public String getExpiry() {
		return expiry;
	}

	public String getMaskedRealPan() {
		return maskedRealPan;
	}

	public String getMaskedTokenPan() {
		return maskedTokenPan;
	}
	
	/**
	 * For positive width and height, rescales the image's bitmap without filtering into a new
	 * drawable bound to system resources; this needs a BitmapDrawable to have been set. If either
	 * size is zero or negative, e.g. width 0, the stored image is returned unscaled.
	 */
	public Drawable getScaledImage(int width,int height){
		if(width>0 && height>0){
			Bitmap b = ((BitmapDrawable)cardImage).getBitmap();
			b = Bitmap.createScaledBitmap(b, width, height, false);
			BitmapDrawable bd = new BitmapDrawable(Resources.getSystem(), b);
			return bd;
		}
		else{
			return cardImage;
		}
	}

	public String getTokenID() {
		return tokenID;
	}

	public TokenState getTokenState() {
		return tokenState;
	}

	public void setCardImage(Drawable cardImage) {
		// A null image is only logged; it is still stored.
		if (cardImage == null) {
			Log2.logMessage(LOGTAG, "setting null as card image");
		}
		this.cardImage = cardImage;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setMaskedRealPan(String last4RealPan) {
		this.maskedRealPan = last4RealPan;
	}

	public void setMaskedTokenPan(String maskedTokenPan) {
		this.maskedTokenPan = maskedTokenPan;
	}

	public void setTokenID(String tokenid) {
		this.tokenID = tokenid;
	}

	public void setTokenState(TokenState tokenState) {
		this.tokenState = tokenState;
	}

	public Token(CardData cd){
		this.setTokenID(cd.getTokenID());
		this.setExpiry(cd.getExpiry());
		this.setTokenState(cd.getTokenState());
		this.setMaskedRealPan(cd.getMaskedRealPan());
		this.setMaskedTokenPan(cd.getMaskedTokenPan());
	}

}
