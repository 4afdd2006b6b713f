/*
 * A read-only indexed source: a count plus lookup of an item by position.
 */
package source;

/**
 * item数据源
 */

public interface ItemSource<T>  {

    int getCount();

    T getItem(int position);

}
