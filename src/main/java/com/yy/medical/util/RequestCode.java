package com.yy.medical.util;

/**
 * Request code when making requests with intent.
 */
public enum RequestCode {
	/** To get photos from the gallery */
	GALLERY,
	/** To take photo from camera */
	TAKE_PHOTO,
	
	/** To get photo for user portrait. Different from {@link #GALLERY}. */
	PORTRAIT_GALLERY,
	/** To get photo from camera for user portrait. Similar to {@link #PORTRAIT_GALLERY}. */
	PORTRAIT_CAMERA;
}
