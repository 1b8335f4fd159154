package app.base.core.data.image;

/**
 * Where taken photos and videos are stored.
 */
public class ImageStore {

    public enum SaveType {
        LOCAL_REMOTE
    }
}
