/*
 * Maps toolbar screen positions to integer codes 1 to 6, with kUnkown at -1, and converts codes
 * back to constants.
 */
package com.peltetra.framework.java;

/**
 * 工具栏位置标识
 */
public enum ToolBarPlaceEnum {

	/*Toolbar在左上*/
	kToolBarTopLeft(1), 
	/*Toolbar在右上*/
	kToolBarTopRight(2), 
	/*Toolbar在左中*/
	kToolBarTopLeftMid(3), 
	/*Toolbar在右中*/
	kToolBarTopRightMid(4), 
	/*Toolbar在左下*/
	kToolBarTopBottomLeft(5), 
	/*Toolbar在右下*/
    kToolBarTopBottomRight(6),
    /*Toolbar未知*/
    kUnkown(-1);

	private int place;

	ToolBarPlaceEnum(int _place) {
		place = _place;
	}

	public int getPlace() {
		return place;
	}

	/**
	 * Every constant round-trips through getPlace, including -1 to kUnkown; any other code, such
	 * as 0 or 7, also yields kUnkown.
	 */
	public static ToolBarPlaceEnum from(int _place) {
		switch (_place) {
		case 1:
			return kToolBarTopLeft;
		case 2:
			return kToolBarTopRight;
		case 3:
			return kToolBarTopLeftMid;
		case 4:
			return kToolBarTopRightMid;
		case 5:
			return kToolBarTopBottomLeft;
		case 6:
			return kToolBarTopBottomRight;
		default:
			return kUnkown;
		}
	}

}
