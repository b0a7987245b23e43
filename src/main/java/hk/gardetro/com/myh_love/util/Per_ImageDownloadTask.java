package hk.gardetro.com.myh_love.util;

/**
 * 个人资料页的头像下载：下载图片并显示到给定的ImageView上，做法与ImageDownloadTask相同
 */
public class Per_ImageDownloadTask extends ImageDownloadTask {
}
