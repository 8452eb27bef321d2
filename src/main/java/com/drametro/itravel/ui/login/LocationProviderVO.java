package com.drametro.itravel.ui.login;

/**
 * 定位方式，0为GPS，1为LBS
 */
public enum LocationProviderVO {
	/**
	 * Ordinals follow declaration order: GPS 0, LBS 1, BD 2. Reordering changes the values the
	 * class comment gives.
	 */
	GPS,// GPS方式定位
	LBS,// LBS基站定位
	BD // 百度定位
}
