package hk.gardetro.com.myh_love.util;

/**
 * 头像下载：下载头像并显示到给定的头像控件（CircleImageView）上，做法与ImageDownloadTask相同
 */
public class Header_ImageDownloadTask extends ImageDownloadTask {
}
