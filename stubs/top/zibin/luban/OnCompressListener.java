// Stand-in for OnCompressListener of the Luban image compressor (top.zibin.luban), which no
// package registry serves. Its methods are called on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
