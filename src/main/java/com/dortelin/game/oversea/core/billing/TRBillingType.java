/*
 * Lists the supported payment methods; only Google is defined.
 */
package com.dortelin.game.oversea.core.billing;

/** 支付方式 */
public enum TRBillingType {

    Google

}
