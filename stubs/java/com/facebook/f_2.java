// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.FacebookCallback, written f).
package com.facebook;

public interface f_2<T> {
    /** onSuccess */
    void a(T result);

    /** onCancel */
    void a();

    /** onError */
    void a(i error);
}
