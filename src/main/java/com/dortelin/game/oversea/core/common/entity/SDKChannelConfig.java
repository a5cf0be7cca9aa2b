package com.dortelin.game.oversea.core.common.entity;

/**
 * Channel configuration held by TSdkCore.
 */
public class SDKChannelConfig {

}
