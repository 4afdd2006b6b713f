/*
 * Holds one public static reference, which stays null until some code assigns it.
 */
package shared;

/**
 * 持有一个共享的静态实例
 */
public class InstanceHolder {
    public static  InstanceHolder instance;
}
