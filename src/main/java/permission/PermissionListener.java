package permission;

/**
 * The answer to a permission request. The requesting base screens call onPermissionGranted or
 * onPermissionDenied; a listener may implement those, or onGranted and onDenied, which they call
 * by default.
 */
public interface PermissionListener {

    default void onGranted() {
    }

    default void onDenied() {
    }

    default void onPermissionGranted() {
        onGranted();
    }

    default void onPermissionDenied() {
        onDenied();
    }
}
