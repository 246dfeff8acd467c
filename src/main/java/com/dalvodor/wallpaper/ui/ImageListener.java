package com.dalvodor.wallpaper.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Card image callbacks; the cards need none of them.
 */
class ImageListener extends SimpleImageLoadingListener {
}
