// Stand-in for CompressionPredicate of the Luban image compressor (top.zibin.luban), which no
// package registry serves: decides per file path whether the file is compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
