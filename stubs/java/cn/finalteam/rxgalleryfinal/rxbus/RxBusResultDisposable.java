// Stand-in for RxGalleryFinal's RxBusResultDisposable (not served). Not the vendor's code:
// the subscriber that RxGalleryFinal hands the picked pictures to.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onEvent(T t) throws Exception;

    public void onComplete() {
    }
}
