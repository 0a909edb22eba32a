package com.yy.a.appmodel.consult;

/**
 * Currency of the reward: bronze or gold coins.
 */
public enum RewardType {
	
	BRONZE, // 铜币
    GOLDEN, // 金币
}
