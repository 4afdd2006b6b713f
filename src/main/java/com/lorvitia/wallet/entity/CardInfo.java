package com.lorvitia.wallet.entity;

import base.ResponseBase;

/**
 * Reply whose content no screen reads; only the result code and message are used.
 */
public class CardInfo extends ResponseBase {
}
