// Stand-in for RxGalleryFinal's ImageLoaderType (not served). Not the vendor's code.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
